package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.AreaSetJsonBean;

public class AreaWorkSetContract {
    public interface AreaWorkSetPresenter{
        /**
         * termId selects the area's node within the device at devAddr; both are needed to pick one
         * area.
         */
        void areaWorkConfig(int devAddr,int termId);
        void areaWorkSet(AreaSetJsonBean areaSetJsonBean);
        void callAreaWork(int devAddr,int termId);
        /**
         * Asks the device at devAddr for the result of the last save.
         */
        void getSettingResult(int devAddr);
    }
    public interface AreaWorkSetView{
        void  configSuccess(AreaSetJsonBean bean);
        void  configError(String  message);
        void  configWaiting(int code);
        void settingSuccess(String  message);
        void settingError(String message);
        void callAreaWorkSuccess (String  message);
        void callAreaWorkError (String message);
        void getSettingResultSuccess (String message);
        /**
         * Called while the result is still pending, carrying the status code 1010 or 1020.
         */
        void getSettingResultWaiting (int code);
        void getSettingResultError(String  message);
    }
}
