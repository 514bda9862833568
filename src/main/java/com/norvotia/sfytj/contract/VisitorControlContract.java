/*
 * Manages one device's visitors: reading its config, listing its users, deleting one by id and
 * calling visitorUp with a userId. Each call has a success and error pair. Only the config and
 * list results carry beans, and the others carry a text message.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.UserBean;

import java.util.List;

public class VisitorControlContract {
    public interface VisitorControlPresenter{

        void configByAddress(int devAddress);
        void getVisitorList(int devAddress);
        void delVisitor(int devAddress,int id);
        void visitorUp(int devAddress,int userId);

    }
    public interface VisitorControlView{

        void deviceConfigSuccess(DeviceBean bean);
        void deviceConfigError(String message);

        void listSuccess(List<UserBean> beanList);
        void listError(String message);

        void delVisitorSuccess(String message);
        void delVisitorError(String message);

        void upVisitorSuccess(String message);
        void upVisitorError(String message);

    }
}
