package com.norvotia.sfytj.bean;

/**
 * A user: the signed-in account, a device's owner or one of its visitors.
 */
public class UserBean {
    /**
     * Only getters; Gson fills both fields from the server's JSON.
     */
    private int cuserId;
    private String phone;

    public int getCuserId() {
        return cuserId;
    }

    public String getPhone() {
        return phone;
    }
}
