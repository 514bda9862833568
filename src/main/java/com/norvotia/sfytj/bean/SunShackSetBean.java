/*
 * Holds a shade-net device's settings as read-only values. Every field is private and only has a
 * getter, and no code here sets a field, so an unfilled bean returns 0 or 0.0 from each getter;
 * values have to be filled reflectively, such as by JSON parsing.
 */
package com.norvotia.sfytj.bean;

/**
 * 遮阳网参数
 */

public class SunShackSetBean {

    /**
     * DevAddr : 256
     * TemRV : 5.5
     * RollerSecond : 50
     * UpHandSecond : 33
     * LowHandSecond : 33
     * UpHandType : 0
     */

    private int devAddr;
    private double temRV;     //温度调节量
    private int rollerSecond;  //转速
    private int upHandSecond;  //升上秒数
    private int lowHandSecond;  //降低秒数
    /**
     * Of the codes listed, 0 is also the default, so a bean with this field unfilled reads the
     * same as one set to 0.
     */
    private int upHandType;  //1自动 2手动 0居中


    public int getDevAddr() {
        return devAddr;
    }


    public double getTemRV() {
        return temRV;
    }


    public int getRollerSecond() {
        return rollerSecond;
    }
    public int getUpHandSecond() {
        return upHandSecond;
    }

    public int getLowHandSecond() {
        return lowHandSecond;
    }

    public int getUpHandType() {
        return upHandType;
    }


}
