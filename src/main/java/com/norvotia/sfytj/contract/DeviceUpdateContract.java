package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.GroupBean;

import java.util.List;

public class DeviceUpdateContract {
    public interface DeviceUpdatePresenter{

        /**
         * Moves a device to groupId and renames it in one call.
         */
        void updateInfo(int groupId,int devAddr,String deviceName);
        /**
         * Fetches groups so a target group can be chosen for this device; groupId 0 asks for all.
         */
        void  onlyGroupsInfo(int groupId);
        void configByAddress(int devAddress);

    }
    /**
     * The interface name is spelled as used by implementers; renaming it breaks them.
     */
    public interface DeivceUpdateView{
        void upDateSuccess(String message);
        void upDateFail(String message);

        void groupsSuccess(List<GroupBean> list);
        void groupError(String message);

        void deviceConfigSuccess(DeviceBean bean);
        void deviceConfigError(String message);
    }
}
