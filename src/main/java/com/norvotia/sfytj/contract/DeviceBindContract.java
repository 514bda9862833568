package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.UserBean;

public class DeviceBindContract {
    public interface DeviceBindPresenter{

        /**
         * Binding by device code; visitorBind below takes the device address instead.
         */
        void binding(String devCode);
        void visitorBind(int devAddr);

        void getDeviceConfig(String devCode);
        /**
         * Looks up the device's owner by the same device code.
         */
        void getUserConfig(String devCode);

    }
    /**
     * The interface name is spelled as used by implementers; renaming it breaks them.
     */
    public interface DeivceBindView{

        void bindSuccess(String message);
        void bindError(String message);

        void visitorBindSuccess(String message);
        void visitorBindError(String message);

        void deviceConfigSuccess(DeviceBean bean);
        void deviceConfigError(String message);

        void deviceUserSuccess(UserBean bean);
        void deviceUserError(String message);

    }
}
