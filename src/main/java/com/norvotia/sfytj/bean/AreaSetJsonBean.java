/*
 * Mutable holder for per-area settings: four numbered agitator groups, each with an enable flag, a
 * double online value and an online-enable flag, plus fertilizer and irrigation-area settings and
 * the devAddr and termId that go with them. Every field has a plain getter and setter with no
 * validation, so any value a caller passes is stored as given and read back unchanged.
 */
package com.norvotia.sfytj.bean;

public class AreaSetJsonBean {
    /**
     * Suffix N repeats across agitatorEnable, agitatorOnline and agitatorOnlineEnable, but nothing
     * in the class links or cross-checks fields that share a suffix, so a caller updating one slot
     * must set each of the three itself.
     */
    private boolean agitatorEnable1;
    private boolean agitatorEnable2;
    private boolean agitatorEnable3;
    private boolean agitatorEnable4;
    /**
     * agitatorOnline values are double and default to 0.0, which cannot be told apart from an
     * explicit 0.0.
     */
    private double  agitatorOnline1;
    private double  agitatorOnline2;
    private double  agitatorOnline3;
    private double  agitatorOnline4;
    private boolean agitatorOnlineEnable1;
    private boolean agitatorOnlineEnable2;
    private boolean agitatorOnlineEnable3;
    private boolean agitatorOnlineEnable4;
    /**
     * fertilizerTime and irrigationAreaStartTime are ints with no unit or range enforced here, and
     * both read 0 until set.
     */
    private int fertilizerTime;
    private boolean fertilizerEnable;
    private boolean irrigationAreaEnable;
    private int irrigationAreaStartTime;
    private int  devAddr;
    /**
     * termId is the only boxed field: it reads null until set, and in that case passing
     * getTermId() where an int is expected throws NullPointerException, while devAddr always has a
     * value, 0 by default.
     */
    private Integer  termId;

    public int getDevAddr() {
        return devAddr;
    }

    public void setDevAddr(int devAddr) {
        this.devAddr = devAddr;
    }

    public Integer getTermId() {
        return termId;
    }

    /**
     * Accepts null, which returns termId to its unset state.
     */
    public void setTermId(Integer termId) {
        this.termId = termId;
    }

    public boolean isAgitatorEnable1() {
        return agitatorEnable1;
    }

    public void setAgitatorEnable1(boolean agitatorEnable1) {
        this.agitatorEnable1 = agitatorEnable1;
    }

    public boolean isAgitatorEnable2() {
        return agitatorEnable2;
    }

    public void setAgitatorEnable2(boolean agitatorEnable2) {
        this.agitatorEnable2 = agitatorEnable2;
    }

    public boolean isAgitatorEnable3() {
        return agitatorEnable3;
    }

    public void setAgitatorEnable3(boolean agitatorEnable3) {
        this.agitatorEnable3 = agitatorEnable3;
    }

    public boolean isAgitatorEnable4() {
        return agitatorEnable4;
    }

    public void setAgitatorEnable4(boolean agitatorEnable4) {
        this.agitatorEnable4 = agitatorEnable4;
    }

    public double getAgitatorOnline1() {
        return agitatorOnline1;
    }

    public void setAgitatorOnline1(double agitatorOnline1) {
        this.agitatorOnline1 = agitatorOnline1;
    }

    public double getAgitatorOnline2() {
        return agitatorOnline2;
    }

    public void setAgitatorOnline2(double agitatorOnline2) {
        this.agitatorOnline2 = agitatorOnline2;
    }

    public double getAgitatorOnline3() {
        return agitatorOnline3;
    }

    public void setAgitatorOnline3(double agitatorOnline3) {
        this.agitatorOnline3 = agitatorOnline3;
    }

    public double getAgitatorOnline4() {
        return agitatorOnline4;
    }

    public void setAgitatorOnline4(double agitatorOnline4) {
        this.agitatorOnline4 = agitatorOnline4;
    }

    public boolean isAgitatorOnlineEnable1() {
        return agitatorOnlineEnable1;
    }

    public void setAgitatorOnlineEnable1(boolean agitatorOnlineEnable1) {
        this.agitatorOnlineEnable1 = agitatorOnlineEnable1;
    }

    public boolean isAgitatorOnlineEnable2() {
        return agitatorOnlineEnable2;
    }

    public void setAgitatorOnlineEnable2(boolean agitatorOnlineEnable2) {
        this.agitatorOnlineEnable2 = agitatorOnlineEnable2;
    }

    public boolean isAgitatorOnlineEnable3() {
        return agitatorOnlineEnable3;
    }

    public void setAgitatorOnlineEnable3(boolean agitatorOnlineEnable3) {
        this.agitatorOnlineEnable3 = agitatorOnlineEnable3;
    }

    public boolean isAgitatorOnlineEnable4() {
        return agitatorOnlineEnable4;
    }

    public void setAgitatorOnlineEnable4(boolean agitatorOnlineEnable4) {
        this.agitatorOnlineEnable4 = agitatorOnlineEnable4;
    }

    public int getFertilizerTime() {
        return fertilizerTime;
    }

    public void setFertilizerTime(int fertilizerTime) {
        this.fertilizerTime = fertilizerTime;
    }

    public boolean isFertilizerEnable() {
        return fertilizerEnable;
    }

    public void setFertilizerEnable(boolean fertilizerEnable) {
        this.fertilizerEnable = fertilizerEnable;
    }

    public boolean isIrrigationAreaEnable() {
        return irrigationAreaEnable;
    }

    public void setIrrigationAreaEnable(boolean irrigationAreaEnable) {
        this.irrigationAreaEnable = irrigationAreaEnable;
    }

    public int getIrrigationAreaStartTime() {
        return irrigationAreaStartTime;
    }

    /**
     * Like every setter here, stores the int unchanged, negatives included; callers own any range
     * check.
     */
    public void setIrrigationAreaStartTime(int irrigationAreaStartTime) {
        this.irrigationAreaStartTime = irrigationAreaStartTime;
    }
}
