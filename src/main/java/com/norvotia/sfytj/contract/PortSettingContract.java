package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.PortBean;

public class PortSettingContract {
    public interface PortSettingPresenter{
        void portConfig(int DevAddr);
        /**
         * Renames one port, picked by portId, on the device at devAddr.
         */
        void setPort(int devAddr,String portName,int portId);

    }
    public interface PortSettingView{
        void configSuccess(PortBean bean);
        void configError(String message);

        void setSuccess(String message);
        void setError(String message);

    }
}
