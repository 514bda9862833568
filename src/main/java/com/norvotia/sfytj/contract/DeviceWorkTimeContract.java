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
         * queryCount is passed in so the caller tracks how many times the result was polled.
         */
        void getSettingResult(int queryCount);

    }
    public interface DeviceWorkTimeView{

        void deviceWorkTimeConfigSuccess(DeviceTimeStartJsonBean bean);
        void deviceWorkTimeConfigError(String message);

        void deviceWorkTimeUpdateSuccess(String message);
        void deviceWorkTimeUpdateError(String message);

        void callWorkSuccess(String message);
        void callWorkError(String message);

        void getSettingResultSuccess(String message);
        void getSettingResultWaiting(int queryCount);
        void getSettingResultError(String message);
        /**
         * Reports a still-pending config read, carrying the current poll count.
         */
        void configWaiting(int queryCount);

    }
}
