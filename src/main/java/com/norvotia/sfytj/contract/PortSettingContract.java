package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.PortBean;

public class PortSettingContract {
    public interface PortSettingPresenter{
        void portConfig(int DevAddr);
        /**
         * Points the device at devAddr to the server at url and port.
         */
        void setPort(int devAddr,String url,int port);

    }
    public interface PortSettingView{
        void configSuccess(PortBean bean);
        void configError(String message);

        void setSuccess(String message);
        void setError(String message);

    }
}
