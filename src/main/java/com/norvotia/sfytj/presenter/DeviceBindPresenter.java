/*
 * Connects the device binding screen to DeviceBindModel: fetching a device's config and user by
 * device code, binding by device code, and visitor binding by device address. Each method looks up
 * the model under "bind" in a map that getModelMap rebuilds with a new model on every call. It
 * then passes the model's success or failure straight to the matching view method.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.BindDeviceActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.UserBean;
import com.norvotia.sfytj.contract.DeviceBindContract;
import com.norvotia.sfytj.model.DeviceBindModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class DeviceBindPresenter extends BasePresenter<BindDeviceActivity> implements DeviceBindContract.DeviceBindPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new DeviceBindModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // Only the first model is kept; with no models, models[0] throws
        // ArrayIndexOutOfBoundsException.
        map.put("bind", models[0]);
        return map;
    }

    /**
     * Sends the device code to the model; the view receives the DeviceBean or the error message.
     */
    @Override
    public void getDeviceConfig(String deviceCode) {
        ((DeviceBindModel) getModelMap().get("bind")).getDeviceConfig(deviceCode, new DeviceBindModel.DeviceConfigInfoHint() {
            @Override
            public void successInfo(DeviceBean deviceBean) {
                getIView().deviceConfigSuccess(deviceBean);
            }

            @Override
            public void failInfo(String err) {
                getIView().deviceConfigError(err);
            }
        });
    }

    /**
     * Fetches user data for the device code; success passes the UserBean to deviceUserSuccess.
     */
    @Override
    public void getUserConfig(String deviceCode) {
        ((DeviceBindModel) getModelMap().get("bind")).getUserConfig(deviceCode, new DeviceBindModel.UserConfigInfoHint() {
            @Override
            public void successInfo(UserBean userBean) {
                getIView().deviceUserSuccess(userBean);
            }

            @Override
            public void failInfo(String err) {
                getIView().deviceUserError(err);
            }
        });
    }

    /**
     * Binds with the device code; the server string goes to bindSuccess and the error message to
     * bindError.
     */
    @Override
    public void binding(String deviceCode) {
        ((DeviceBindModel) getModelMap().get("bind")).bindDevice(deviceCode, new DeviceBindModel.BindInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().bindSuccess(info);
            }

            @Override
            public void failInfo(String err) {
                getIView().bindError(err);
            }
        });
    }

    /**
     * Binds with the device address, not a device code. The view gets separate success and error
     * callbacks for this case.
     */
    @Override
    public void visitorBind(int devAddress) {
        ((DeviceBindModel) getModelMap().get("bind")).visitorBindDevice(devAddress, new DeviceBindModel.visitorBindInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().visitorBindSuccess(info);
            }

            @Override
            public void failInfo(String err) {
                getIView().visitorBindError(err);
            }
        });

    }
}
