/*
 * Mutable holder of a termId, an int value and a devAddr, built from all three or left empty with
 * every field 0.
 */
package com.norvotia.sfytj.bean;

public class OpenNodeUpJsonBean {
    private int termId;
    private int value;
    private int devAddr;

    /**
     * All three parameters are int, so the compiler cannot catch a mix-up of the order termId,
     * value, devAddr.
     */
    public OpenNodeUpJsonBean(int termId, int value, int devAddr) {
        this.termId = termId;
        this.value = value;
        this.devAddr = devAddr;
    }

    public OpenNodeUpJsonBean() {
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getDevAddr() {
        return devAddr;
    }

    public void setDevAddr(int devAddr) {
        this.devAddr = devAddr;
    }
}
