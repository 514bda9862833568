/*
 * Loads and saves the monitor-node selection for the sunshade screen through MonitorSelectModel.
 * getMonitorNode fetches the device's nodes by id, and editMonitorNode sends the edited entries
 * back. Each outcome is forwarded to the view from getIView. A new model is built for every
 * request through getModelMap.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.SunShackMonitorSelectActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceNodeBean;
import com.norvotia.sfytj.bean.EditNodeUpJsonBean;
import com.norvotia.sfytj.contract.MonitorSelectContract;
import com.norvotia.sfytj.model.MonitorSelectModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

public class SunShcakMonitorSelectPresenter extends BasePresenter<SunShackMonitorSelectActivity> implements MonitorSelectContract.MonitorSelectPresenter{
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new MonitorSelectModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String,IModel> modelMap=new HashMap<>();
        // The model is stored under "nodesel". Both requests cast the lookup to
        // MonitorSelectModel, so a different model type here would fail with ClassCastException.
        modelMap.put("nodesel",models[0]);
        return modelMap;
    }

    /*
    * 获取监控节点
    * */
    @Override
    public void getMonitorNode(int id) {
        ((MonitorSelectModel)getModelMap().get("nodesel")).getDeviceNodes(id, new MonitorSelectModel.NodesInfoHint() {
            @Override
            public void successInfo(List<DeviceNodeBean> nodeBeans) {
                getIView().deviceNodeSuccess(nodeBeans);
            }

            @Override
            public void failInfo(String message) {
                getIView().deviceNodeError(message);
            }
        });
    }

    /*
    * 保存监控节点
    * */
    @Override
   public void editMonitorNode(List<EditNodeUpJsonBean> editNodeUpJsonBeans) {
        ((MonitorSelectModel)getModelMap().get("nodesel")).editDeviceNode(editNodeUpJsonBeans, new MonitorSelectModel.NodeSelInfoHint() {
            @Override
            public void successInfo(String message) {
                getIView().monitorSelectSuccess(message);
            }

            @Override
            public void failInfo(String message) {
                getIView().monitorSelectError(message);
            }
        });
    }
}
