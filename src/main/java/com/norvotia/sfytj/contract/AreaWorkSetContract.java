package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.AreaSetJsonBean;

public class AreaWorkSetContract {
    public interface AreaWorkSetPresenter{
        /**
         * zoneNom selects the zone within the device at devAddr; both are needed to pick one area.
         */
        void areaWorkConfig(int zoneNom,int devAddr);
        void areaWorkSet(AreaSetJsonBean areaSetJsonBean);
        void callAreaWork(int zoneNom,int devAddr);
        /**
         * queryCount is passed in so the caller tracks how many times the result was polled.
         */
        void getSettingResult(int queryCount);
    }
    public interface AreaWorkSetView{
        void  configSuccess(AreaSetJsonBean bean);
        void  configError(String  message);
        void  configWaiting(int queryCount);
        void settingSuccess(String  message);
        void settingError(String message);
        void callAreaWorkSuccess (String  message);
        void callAreaWorkError (String message);
        void getSettingResultSuccess (String message);
        /**
         * Called while the result is still pending, carrying the current poll count.
         */
        void getSettingResultWaiting (int queryCount);
        void getSettingResultError(String  message);
    }
}
