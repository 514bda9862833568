package com.norvotia.sfytj.bean;

import java.util.List;

/**
 * A device group with the devices in it.
 */
public class GroupBean {
    private int groupId;
    private String groupName;
    /**
     * Gson leaves this null if the server omits the list, so callers must check before iterating.
     */
    private List<DeviceBean> devDevices;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<DeviceBean> getDevDevices() {
        return devDevices;
    }
}
