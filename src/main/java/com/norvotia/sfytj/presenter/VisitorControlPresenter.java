/*
 * Backs the visitor management screen. It lists a device's visitors, loads the device
 * configuration by address, and deletes a visitor or sends the upVisitor request, each time
 * through a new VisitorControlModel from getModelMap. Every model callback is routed to a success
 * or error method on the view from getIView, so the presenter keeps no results itself.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.VisitorControlActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.contract.VisitorControlContract;
import com.norvotia.sfytj.model.VisitorControlModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;
import java.util.List;

/*
*   游客管理界面逻辑处理器
* */
public class VisitorControlPresenter extends BasePresenter<VisitorControlActivity> implements VisitorControlContract.VisitorControlPresenter{
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new VisitorControlModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String,IModel> modelMap=new HashMap<>();
        // Only models[0] is kept, under the "visitor" key that all four requests read back.
        // Calling with no models throws ArrayIndexOutOfBoundsException.
        modelMap.put("visitor",models[0]);
        return modelMap;
    }

    @Override
    public void getVisitorList(int address) {
        ((VisitorControlModel)getModelMap().get("visitor")).getVisitorList(address,new VisitorControlModel.VisitorsInfoHint() {
            @Override
            public void successInfo(List<UserBean> visitors) {
                // The visitors arrive as a list of UserBean and go straight to listSuccess.
                getIView().listSuccess(visitors);
            }

            @Override
            public void failInfo(String message) {
                getIView().listError(message);
            }
        });
    }

    @Override
    public void configByAddress(int address) {
        ((VisitorControlModel)getModelMap().get("visitor")).getDeviceByAddress(address, new VisitorControlModel.DeviceConfigInfoHint() {
            @Override
            public void successInfo(DeviceBean deviceBean) {
                getIView().deviceConfigSuccess(deviceBean);
            }

            @Override
            public void failInfo(String message) {
                getIView().deviceConfigError(message);
            }
        });
    }

    /*
    * 删除游客
    * */
    @Override
    public void delVisitor(int address,int visitorId) {
        ((VisitorControlModel)getModelMap().get("visitor")).delVisitor(address, visitorId,new VisitorControlModel.DelVisitorsInfoHint() {
            @Override
            public void successInfo(String message) {
                getIView().delVisitorSuccess(message);
            }

            @Override
            public void failInfo(String message) {
                getIView().delVisitorError(message);
            }
        });
    }

    @Override
    public void visitorUp(int address,int visitorId) {
        ((VisitorControlModel)getModelMap().get("visitor")).upVisitor(address,visitorId, new VisitorControlModel.VisitorUpInfoHint() {
            @Override
            public void successInfo(String message) {
                getIView().upVisitorSuccess(message);
            }

            @Override
            public void failInfo(String message) {
                getIView().upVisitorError(message);
            }
        });
    }
}
