/*
 * Plain Gson target; the three strings are passed on as received, with no parsing of the times
 * here.
 */
package com.norvotia.sfytj.bean;

/**
 * One irrigation record of a device.
 */
public class DeviceNoteBean {
    private String devName;
    private String startTime;
    private String endTime;

    public String getDevName() {
        return devName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
