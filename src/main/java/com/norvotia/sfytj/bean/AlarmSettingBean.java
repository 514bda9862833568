/*
 * Holds paired upper and lower limits for tem, hum, illu and co2 together with a device address;
 * only getters are declared, so no code in the class ever changes these values.
 */
package com.norvotia.sfytj.bean;

public class AlarmSettingBean {
    /**
     * Each limit is a Double, so an unset one reads as null, and unboxing it to double throws
     * NullPointerException.
     */
    private Double temUpperlimit;
    private Double temLowerlimit;
    private Double humUpperlimit;
    private Double humLowerlimit;
    private Double illuUpperlimit;
    private Double illuLowerlimit;
    private Double co2Upperlimit;
    private Double co2Lowerlimit;

    private int devAddr;

    public int getDevAddr() {
        return devAddr;
    }

    public Double getTemUpperlimit() {
        return temUpperlimit;
    }

    public Double getTemLowerlimit() {
        return temLowerlimit;
    }

    public Double getHumUpperlimit() {
        return humUpperlimit;
    }

    public Double getHumLowerlimit() {
        return humLowerlimit;
    }

    public Double getCo2Upperlimit() {
        return co2Upperlimit;
    }

    public Double getCo2Lowerlimit() {
        return co2Lowerlimit;
    }

    public Double getIlluUpperlimit() {
        return illuUpperlimit;
    }

    public Double getIlluLowerlimit() {
        return illuLowerlimit;
    }
}
