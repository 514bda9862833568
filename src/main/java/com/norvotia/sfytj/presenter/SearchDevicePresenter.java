/*
 * Runs a device search for the search screen. getDevices builds a fresh SearchDeviceModel through
 * getModelMap and passes it the name. It then forwards either the list of DeviceBean results or
 * the failure message to the view from getIView.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.SearchDeviceActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.contract.SearchContract;
import com.norvotia.sfytj.model.SearchDeviceModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

/*
*   搜索设备界面的业务处理器
* */
public class SearchDevicePresenter extends BasePresenter<SearchDeviceActivity> implements SearchContract.SearchPresenter{
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new SearchDeviceModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String,IModel> modelMap=new HashMap<>();
        // getDevices reads the model back under the "search" key. Only models[0] is kept, and an
        // empty call throws ArrayIndexOutOfBoundsException.
        modelMap.put("search",models[0]);
        return modelMap;
    }

    @Override
    public void getDevices(String name) {
        ((SearchDeviceModel)getModelMap().get("search")).searchDevices(name,new SearchDeviceModel.DeviceConfigInfoHint() {
            @Override
            public void successInfo(List<DeviceBean> deviceBeans) {
                // The result list goes to the view as received.
                getIView().devicesSuccess(deviceBeans);
            }

            @Override
            public void failInfo(String message) {
                getIView().devicesError(message);
            }
        });
    }
}
