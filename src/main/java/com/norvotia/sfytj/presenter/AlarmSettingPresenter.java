/*
 * Connects the alarm setting screen to AlarmSettingModel: each presenter method takes the model
 * from the map, calls it, and forwards its callbacks to the matching view methods through
 * getIView. getModelMap builds a new model and map each time it is called, and every method here
 * calls it, so no model state is kept between requests.
 */
package com.norvotia.sfytj.presenter;

import com.norvotia.sfytj.activity.AlarmSettingActivity;
import com.norvotia.sfytj.base.BasePresenter;
import com.norvotia.sfytj.bean.AlarmSettingBean;
import com.norvotia.sfytj.contract.AlarmSettingContract;
import com.norvotia.sfytj.model.AlarmSettingModel;
import com.norvotia.sfytj.mvp.IModel;

import java.util.HashMap;

public class AlarmSettingPresenter extends BasePresenter<AlarmSettingActivity> implements AlarmSettingContract.AlarmSettingPresenter {
    @Override
    public HashMap<String, IModel> getModelMap() {
        return loadModelMap(new AlarmSettingModel());
    }

    @Override
    public HashMap<String, IModel> loadModelMap(IModel... models) {
        HashMap<String, IModel> map = new HashMap<>();
        // Only the first model is stored under "alarmSetting"; any extra models are ignored, and
        // calling this with no models throws ArrayIndexOutOfBoundsException.
        map.put("alarmSetting", models[0]);
        return map;
    }

    /**
     * Triggers the call-work request for the device; the view gets the server string on success or
     * the error message on failure.
     */
    @Override
    public void callWork(int deviceId) {
        ((AlarmSettingModel) getModelMap().get("alarmSetting")).callWorkAlarmSetting(deviceId, new AlarmSettingModel.CallWorkHint() {
            @Override
            public void successInfo(String info) {
                getIView().callWorkSuccess(info);
            }

            @Override
            public void failInfo(String err) {
                getIView().callWorkError(err);
            }
        });
    }

    /**
     * Unlike the other methods, this one has three outcomes: the settings bean, an error message,
     * or a waiting code passed straight to the view.
     */
    @Override
    public void getAlarmSettingParam(int deviceId) {
        ((AlarmSettingModel) getModelMap().get("alarmSetting")).getAlarmSettingParam(deviceId, new AlarmSettingModel.AlarmSetInfoHint() {
            @Override
            public void successInfo(AlarmSettingBean alarmSettingBean) {
                getIView().deviceAlarmSettingParamSuccess(alarmSettingBean);
            }

            @Override
            public void failInfo(String err) {
                getIView().deviceAlarmSettingParamError(err);
            }

            @Override
            public void waiting(int code) {
                getIView().deviceAlarmSettingParamWaiting(code);
            }
        });
    }

    /**
     * The eight limits are boxed Double values handed to the model in the same order as received.
     */
    @Override
    public void setAlarmSettingParam(int deviceId, Double temUpperLimit, Double temLowerLimit, Double humUpperLimit, Double humLowerLimit,
                                     Double co2UpperLimit, Double co2LowerLimit, Double illuUpperLimit, Double illuLowerLimit) {
        ((AlarmSettingModel) getModelMap().get("alarmSetting")).setAlarmSettingParam(deviceId, temUpperLimit, temLowerLimit, humUpperLimit,
                humLowerLimit, co2UpperLimit, co2LowerLimit, illuUpperLimit, illuLowerLimit, new AlarmSettingModel.UpdateAlarmSetInfoHint() {
                    @Override
                    public void successInfo(String info) {
                        getIView().upDateAlarmSettingParamSuccess(info);
                    }

                    @Override
                    public void failInfo(String err) {
                        getIView().upDateAlarmSettingParamFail(err);
                    }
                });
    }
}
