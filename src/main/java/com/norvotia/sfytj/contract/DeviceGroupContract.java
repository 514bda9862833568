/*
 * Pairs the presenter and view for managing device groups: listing, adding, renaming or
 * re-remarking, deleting, and reading device states. Each presenter call has a matching success
 * and fail pair on the view. The add, update and delete successes carry no data, so they return no
 * changed group.
 */
package com.norvotia.sfytj.contract;

import com.norvotia.sfytj.bean.DeviceBean;
import com.norvotia.sfytj.bean.GroupBean;

import java.util.List;

public class DeviceGroupContract {
    public interface DeviceGroupPresenter{

        void getDeviceGroups();

        void addGroup(String devGroupName,String devGroupRemark);

        void updateGroupInfo(int devGroupId, String devGroupName, String devGroupRemark);

        void delDevGroup(int devGroupId);


        void getDevicesState();

    }
    public interface DeviceGroupView{

        void deviceGroupSuccess(List<GroupBean> list);
        /**
         * Every fail callback here takes only a text message.
         */
        void deviceGroupFail(String text);

        void addGroupSuccess();
        void addGroupFail(String text);

        void updateDevGroupSuccess();
        void updateDevGroupFail(String text);

        void delDevGroupSuccess();
        void delDevGroupFail(String text);

        void getDeviceStateSuccess(List<DeviceBean> list);
        void getDeviceStateFail(String text);

    }
}
