/*
 * Connects the irrigation date-setting screen to a work-time model for four requests on a device
 * address: reading the stored schedule, writing a new one, calling the device to work and fetching
 * the result of a setting. Each model callback is forwarded one to one to a view method, and two
 * of them, reading the config and fetching the result, also carry a wait code. getModelMap makes
 * the model fresh for each request under the key "worktime", which every method reads back and
 * casts.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.IrrigationDeviceDateSetActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.DeviceTimeStartJsonBean;
import com.norvotia.sfytj.contract.DeviceWorkTimeContract;
import com.norvotia.sfytj.model.DeviceWorkTimeModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class DeviceWorkTimePresenter extends BasePresenter<IrrigationDeviceDateSetActivity> implements DeviceWorkTimeContract.DeviceWorkTimePresenter {

    @Override
    public HashMap<String, IModel> getModelMap() {
        // A new model per call means two requests running at once never share one model object.
        return loadModelMap(new DeviceWorkTimeModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // This key is the one each request method looks up; changing one side alone makes get
        // return null, and the next call on the model then throws a NullPointerException.
        map.put("worktime", models[0]);
        return map;
    }

    @Override
    public void workTimeConfig(int address) {
        DeviceWorkTimeModel model = (DeviceWorkTimeModel) getModelMap().get("worktime");
        // Besides success and failure, the model can report a wait code, which goes on to the view
        // unchanged.
        model.getDeviceWorkTimeConfig(address, new DeviceWorkTimeModel.ConfigInfoHint() {
            @Override
            public void successInfo(DeviceTimeStartJsonBean json) {
                getIView().deviceWorkTimeConfigSuccess(json);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceWorkTimeConfigError(info);
            }

            @Override
            public void waiting(int code) {
                getIView().configWaiting(code);
            }
        });

    }

    @Override
    public void workTimeUpdate(DeviceTimeStartJsonBean json) {
        // The bean goes to the model as the caller built it; the presenter neither checks nor
        // copies it, and the answer comes back only as a text message.
        DeviceWorkTimeModel model = (DeviceWorkTimeModel) getModelMap().get("worktime");
        model.deviceUpdateWorkTime(json, new DeviceWorkTimeModel.UpdateInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().deviceWorkTimeUpdateSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().deviceWorkTimeUpdateError(info);
            }


        });
    }

    @Override
    public void callWork(int address) {
        DeviceWorkTimeModel model = (DeviceWorkTimeModel) getModelMap().get("worktime");
        // The success value goes to the view unchanged.
        model.callWorkTime(address, new DeviceWorkTimeModel.CallWorkHint() {
            @Override
            public void successInfo(String info) {
                getIView().callWorkSuccess(info);
            }

            @Override
            public void failInfo(String info) {
                getIView().callWorkError(info);
            }
        });
    }

    @Override
    public void getSettingResult(int address) {
        // Unlike workTimeConfig, whose wait code goes to configWaiting, this path reports waits
        // through waitingForResult to getSettingResultWaiting, so the view gets the two waits
        // through different methods.
        DeviceWorkTimeModel model = (DeviceWorkTimeModel) getModelMap().get("worktime");
        model.getSetResult(address, new DeviceWorkTimeModel.ResultWorkTimeInfoHint() {
            @Override
            public void successInfo(String info) {
                getIView().getSettingResultSuccess(info);
            }

            @Override
            public void failInfo(String reason) {
                getIView().getSettingResultError(reason);
            }

            @Override
            public void waitingForResult(int code) {
                getIView().getSettingResultWaiting(code);
            }
        });
    }

}
