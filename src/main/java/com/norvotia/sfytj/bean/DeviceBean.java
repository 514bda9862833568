package com.norvotia.sfytj.bean;

/**
 * One device as the server lists it: in a group, in the status list, in search results and by QR
 * code or address.
 */
public class DeviceBean {
    /**
     * Filled by Gson, so field names must match the server's JSON keys.
     */
    private int devAddr;
    private String devName;
    private int devType;
    private int groupId;
    private String groupName;
    /**
     * 1 for the owner of the device; any other value is a visitor.
     */
    private int power;
    /**
     * Raw text from the server; isOnLine maps it to 0, 1 or 2.
     */
    private String status;
    private String dataUpdateTime;
    private String qrcode;
    private boolean binded;

    public int getDevAddr() {
        return devAddr;
    }

    public String getDevName() {
        return devName;
    }

    public int getDevType() {
        return devType;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPower() {
        return power;
    }

    public String getStatus() {
        return status;
    }

    /**
     * isOnLine reads whatever value is set here, so changing status changes the state shown from
     * it.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public String getQrcode() {
        return qrcode;
    }

    public boolean isBinded() {
        return binded;
    }

    /**
     * Same rule as RealTimeDataBean.isOnLine, with the list's third state: "online" gives 1,
     * "alarm" gives 2, and any other value, null included, gives 0.
     */
    public int isOnLine() {
        if ("online".equals(status)) {
            return 1;
        } else if ("alarm".equals(status)) {
            return 2;
        } else {
            return 0;
        }
    }
}
