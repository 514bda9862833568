/*
 * Mutable holder for a device's timed start settings: four numbered work slots, each an enable
 * flag plus a work time string, along with a device address and an int fertilizerStartTime. It can
 * be built empty and filled through setters, or filled in one step by the all-fields constructor;
 * toString renders every field on one line.
 */
package com.norvotia.sfytj.bean;

public class DeviceTimeStartJsonBean {

    private int devAddr;
    private boolean workEnable1;
    private boolean workEnable2;
    private boolean workEnable3;
    private boolean workEnable4;
    /**
     * Work times are kept as raw strings, and no format is parsed or checked, so any text or null
     * is accepted.
     */
    private String workTime1;
    private String workTime2;
    private String workTime3;
    private String workTime4;
    private int fertilizerStartTime;

    /**
     * Leaves the booleans false, the ints 0 and the four work time strings null until setters run.
     */
    public DeviceTimeStartJsonBean() {
    }

    /**
     * Parameters are positional: the four booleans share a type, as do the four strings, so
     * swapping workTime2 and workTime3, for example, compiles and silently stores them in the
     * wrong slots.
     */
    public DeviceTimeStartJsonBean(int devAddr, boolean workEnable1, boolean workEnable2, boolean workEnable3, boolean workEnable4, String workTime1, String workTime2, String workTime3, String workTime4, int fertilizerStartTime) {
        this.devAddr = devAddr;
        this.workEnable1 = workEnable1;
        this.workEnable2 = workEnable2;
        this.workEnable3 = workEnable3;
        this.workEnable4 = workEnable4;
        this.workTime1 = workTime1;
        this.workTime2 = workTime2;
        this.workTime3 = workTime3;
        this.workTime4 = workTime4;
        this.fertilizerStartTime = fertilizerStartTime;
    }

    public int getDevAddr() {
        return devAddr;
    }

    public void setDevAddr(int devAddr) {
        this.devAddr = devAddr;
    }

    public boolean isWorkEnable1() {
        return workEnable1;
    }

    public void setWorkEnable1(boolean workEnable1) {
        this.workEnable1 = workEnable1;
    }

    public boolean isWorkEnable2() {
        return workEnable2;
    }

    public void setWorkEnable2(boolean workEnable2) {
        this.workEnable2 = workEnable2;
    }

    public boolean isWorkEnable3() {
        return workEnable3;
    }

    public void setWorkEnable3(boolean workEnable3) {
        this.workEnable3 = workEnable3;
    }

    public boolean isWorkEnable4() {
        return workEnable4;
    }

    public void setWorkEnable4(boolean workEnable4) {
        this.workEnable4 = workEnable4;
    }

    public String getWorkTime1() {
        return workTime1;
    }

    public void setWorkTime1(String workTime1) {
        this.workTime1 = workTime1;
    }

    public String getWorkTime2() {
        return workTime2;
    }

    public void setWorkTime2(String workTime2) {
        this.workTime2 = workTime2;
    }

    public String getWorkTime3() {
        return workTime3;
    }

    public void setWorkTime3(String workTime3) {
        this.workTime3 = workTime3;
    }

    public String getWorkTime4() {
        return workTime4;
    }

    public void setWorkTime4(String workTime4) {
        this.workTime4 = workTime4;
    }

    public int getFertilizerStartTime() {
        return fertilizerStartTime;
    }

    public void setFertilizerStartTime(int fertilizerStartTime) {
        this.fertilizerStartTime = fertilizerStartTime;
    }

    @Override
    public String toString() {
        // Strings are joined without quotes, so a null time shows as workTime1=null; a
        // default-built instance starts DeviceTimeStartJsonBean{devAddr=0, workEnable1=false and
        // ends fertilizerStartTime=0}.
        return "DeviceTimeStartJsonBean{" +
                "devAddr=" + devAddr +
                ", workEnable1=" + workEnable1 +
                ", workEnable2=" + workEnable2 +
                ", workEnable3=" + workEnable3 +
                ", workEnable4=" + workEnable4 +
                ", workTime1=" + workTime1 +
                ", workTime2=" + workTime2 +
                ", workTime3=" + workTime3 +
                ", workTime4=" + workTime4 +
                ", fertilizerStartTime=" + fertilizerStartTime +
                '}';
    }
}
