package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.SunShackSetBean;

public class SunShackSettingContract {
    public interface SunShackSettingPresenter{

        void getSunShack(int DevAddr);
        /**
         * Arguments follow the bean's field order.
         */
        void setSunShack(int DevAddr,double  TemRV ,int  RollerSecond, int UpHandSecond,int  LowHandSecond,int UpHandType);
        void callWork(int DevAddr);

    }
    public interface SunShackSettingView{

        void upDateSunShackSettingSuccess(String message);
        void upDateSunShackSettingFail(String message);

        void deviceSunShackSettingSuccess(SunShackSetBean bean);
        void deviceSunShackSettingError(String message);
        /**
         * Called while the device has not answered yet, with the status code 1010 or 1020.
         */
        void deviceSunShackSettingWaiting(int code);

        void callWorkSuccess(String message);
        void callWorkError(String message);

    }
}
