/*
 * Mutable holder of a termId, a boolean enable flag and a devAddr, built from all three or left
 * empty with defaults 0, false and 0.
 */
package com.norvotia.sfytj.bean;

public class EditNodeUpJsonBean {
    private int termId;
    private boolean enable;
    private int devAddr;

    /**
     * Argument order is termId, enable, devAddr; both ints share a type, so swapping them still
     * compiles.
     */
    public EditNodeUpJsonBean(int termId, boolean enable, int devAddr) {
        this.termId = termId;
        this.enable = enable;
        this.devAddr = devAddr;
    }

    public EditNodeUpJsonBean() {
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getDevAddr() {
        return devAddr;
    }

    public void setDevAddr(int devAddr) {
        this.devAddr = devAddr;
    }
}
