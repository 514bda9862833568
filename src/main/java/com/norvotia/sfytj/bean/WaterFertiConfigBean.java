/*
 * Holds one device's water-and-fertilizer settings: a crop name, three nutrient figures and a
 * humidity low limit. The fields are private and only have getters, so an unfilled bean reports 0
 * for the numbers and null for the crop name.
 */
package com.norvotia.sfytj.bean;

/**
 * 水肥参数
 */

public class WaterFertiConfigBean {

    /**
     * DevAddr : 256
     * Crops : 蛇瓜                //作物名称
     * Nratio : 100                //氮磷钾比例
     * P2O5 : 115
     * K2O : 55
     * HumLow : 5.1                //湿度低限
     */

    private int devAddr;
    private String crops;
    private int nratio;
    private int p2O5;
    private int k2O;
    /**
     * humLow is a float, while the other numeric fields are ints.
     */
    private float humLow;


    public int getDevAddr() {
        return devAddr;
    }

    public String getCrops() {
        return crops;
    }

    public int getNratio() {
        return nratio;
    }

    public int getP2O5() {
        return p2O5;
    }

    public int getK2O() {
        return k2O;
    }

    public float getHumLow() {
        return humLow;
    }

}
