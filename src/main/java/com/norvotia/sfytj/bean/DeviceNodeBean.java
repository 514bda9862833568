package com.norvotia.sfytj.bean;

/**
 * One terminal (node) of a device and whether it is monitored.
 */
public class DeviceNodeBean {
    /**
     * Both fields are set only by Gson; there are no setters.
     */
    private int termId;
    private boolean enable;

    public int getTermId() {
        return termId;
    }

    public boolean isEnable() {
        return enable;
    }
}
