/*
 * Pairs the presenter and view for a device's alarm limits. The presenter reads, saves or triggers
 * work by device address. Each action answers on the view through its own success and fail or
 * error callbacks, and reads the device has not answered yet also get a waiting callback.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.AlarmSettingBean;

public class AlarmSettingContract {
    public interface AlarmSettingPresenter{

        void getAlarmSettingParam(int devAddr);
        /**
         * Each limit is a boxed Double, so a caller may pass null for any of the eight values.
         */
        void setAlarmSettingParam(int devAddr,Double temUpperLimit,Double temLowerLimit,Double humUpperLimit,Double humLowerLimit,Double co2UpperLimit,Double co2LowerLimit,Double illuUpperLimit,Double illuLowerLimit);
        void callWork(int DevAddr);
    }
    public interface AlarmSettingView{

        void upDateAlarmSettingParamSuccess(String message);
        void upDateAlarmSettingParamFail(String message);

        void deviceAlarmSettingParamSuccess(AlarmSettingBean bean);
        void deviceAlarmSettingParamError(String message);
        /**
         * code is 1010 or 1020 while the device has not yet answered.
         */
        void deviceAlarmSettingParamWaiting(int code);

        void callWorkSuccess(String message);
        void callWorkError(String message);

    }
}
