package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceTimeStartJsonBean;

public class DeviceWorkTimeContract {
    public interface DeviceWorkTimePresenter{

        void workTimeConfig(int DevAddr);
        /**
         * Sends back the whole bean, so every field from the config read is written again.
         */
        void workTimeUpdate(DeviceTimeStartJsonBean upDate);
        void callWork(int DevAddr);
        /**
         * Asks the device at devAddr for the result of the last save.
         */
        void getSettingResult(int devAddr);

    }
    public interface DeviceWorkTimeView{

        void deviceWorkTimeConfigSuccess(DeviceTimeStartJsonBean bean);
        void deviceWorkTimeConfigError(String message);

        void deviceWorkTimeUpdateSuccess(String message);
        void deviceWorkTimeUpdateError(String message);

        void callWorkSuccess(String message);
        void callWorkError(String message);

        void getSettingResultSuccess(String message);
        void getSettingResultWaiting(int code);
        void getSettingResultError(String message);
        /**
         * Reports a still-pending config read, carrying the status code 1010 or 1020.
         */
        void configWaiting(int code);

    }
}
