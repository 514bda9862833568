/*
 * Mutable holder of a device address and ten numbered irrigation enable values, each an int with a
 * plain getter and setter. Nothing validates or links the ten values, so each setter stores
 * whatever int it receives and the matching getter returns it unchanged.
 */
package com.norvotia.sfytj.bean;

public class IrrigationEnableBean {
    /**
     * devAddr and every irrigationEnable field are primitive ints, so a fresh instance reads 0 for
     * all eleven until set, and that 0 cannot be told apart from an explicit 0.
     */
    private int devAddr;
    /**
     * Stored as int rather than boolean, so values beyond 0 and 1, such as 2 or -1, are kept as
     * given; any meaning for them lies with the code that reads them.
     */
    private int irrigationEnable1;
    private int irrigationEnable2;
    private int irrigationEnable3;
    private int irrigationEnable4;
    private int irrigationEnable5;
    private int irrigationEnable6;
    private int irrigationEnable7;
    private int irrigationEnable8;
    private int irrigationEnable9;
    private int irrigationEnable10;

    public int getDevAddr() {
        return devAddr;
    }

    public void setDevAddr(int devAddr) {
        this.devAddr = devAddr;
    }

    public int getIrrigationEnable1() {
        return irrigationEnable1;
    }

    public void setIrrigationEnable1(int irrigationEnable1) {
        this.irrigationEnable1 = irrigationEnable1;
    }

    public int getIrrigationEnable2() {
        return irrigationEnable2;
    }

    public void setIrrigationEnable2(int irrigationEnable2) {
        this.irrigationEnable2 = irrigationEnable2;
    }

    public int getIrrigationEnable3() {
        return irrigationEnable3;
    }

    public void setIrrigationEnable3(int irrigationEnable3) {
        this.irrigationEnable3 = irrigationEnable3;
    }

    public int getIrrigationEnable4() {
        return irrigationEnable4;
    }

    public void setIrrigationEnable4(int irrigationEnable4) {
        this.irrigationEnable4 = irrigationEnable4;
    }

    public int getIrrigationEnable5() {
        return irrigationEnable5;
    }

    public void setIrrigationEnable5(int irrigationEnable5) {
        this.irrigationEnable5 = irrigationEnable5;
    }

    public int getIrrigationEnable6() {
        return irrigationEnable6;
    }

    public void setIrrigationEnable6(int irrigationEnable6) {
        this.irrigationEnable6 = irrigationEnable6;
    }

    public int getIrrigationEnable7() {
        return irrigationEnable7;
    }

    public void setIrrigationEnable7(int irrigationEnable7) {
        this.irrigationEnable7 = irrigationEnable7;
    }

    public int getIrrigationEnable8() {
        return irrigationEnable8;
    }

    public void setIrrigationEnable8(int irrigationEnable8) {
        this.irrigationEnable8 = irrigationEnable8;
    }

    public int getIrrigationEnable9() {
        return irrigationEnable9;
    }

    public void setIrrigationEnable9(int irrigationEnable9) {
        this.irrigationEnable9 = irrigationEnable9;
    }

    public int getIrrigationEnable10() {
        return irrigationEnable10;
    }

    /**
     * The numbering stops at 10 and there is no indexed accessor, so code handling all areas must
     * call each numbered getter or setter in turn.
     */
    public void setIrrigationEnable10(int irrigationEnable10) {
        this.irrigationEnable10 = irrigationEnable10;
    }
}
