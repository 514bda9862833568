/*
 * Holds one device's state: run and pump values, four numbered agitator groups, ten numbered
 * irrigation areas with status and enable values, timing and auto start/stop fields, two forms of
 * update time, and further scalar fields. Only devaddr and devStatus have setters, so those two
 * can be changed through this class while every other value is exposed read-only. isOnLine,
 * isAutoStart and isAutoStop derive flags from raw fields instead of returning them as stored.
 */
package com.norvotia.sfytj.bean;

public class RealTimeDataBean {

    /**
     * devaddr is spelled in lower case here, unlike devAddr in the other beans, so its accessors
     * are getDevaddr and setDevaddr.
     */
    private int devaddr;
    private int startStatus;
    private int fertilizerPump;
    private String devStatus;
    /**
     * Each agitator slot 1 to 4 has four fields sharing its suffix: an int status, a float flow, a
     * float total flow and an int solenoid valve value.
     */
    private int agitatorStatus1;
    /**
     * Flows are float, and widening one to double exposes float rounding, for example 0.1f becomes
     * 0.10000000149011612, so exact equality against a double literal can fail.
     */
    private float agitatorFlow1;
    private float agitatorTotalFlow1;
    private int solenoidValve1;
    private int agitatorStatus2;
    private float agitatorFlow2;
    private float agitatorTotalFlow2;
    private int solenoidValve2;
    private int agitatorStatus3;
    private float agitatorFlow3;
    private float agitatorTotalFlow3;
    private int solenoidValve3;
    private int agitatorStatus4;
    private float agitatorFlow4;
    private float agitatorTotalFlow4;
    private int solenoidValve4;
    /**
     * Irrigation areas 1 to 10 each pair an int status with an int area value, and each also has a
     * separate irrigationEnable field of the same number further down.
     */
    private int irrigationAreaStatus1;
    private int irrigationArea1;
    private int irrigationAreaStatus2;
    private int irrigationArea2;
    private int irrigationAreaStatus3;
    private int irrigationArea3;
    private int irrigationAreaStatus4;
    private int irrigationArea4;
    private int irrigationAreaStatus5;
    private int irrigationArea5;
    private int irrigationAreaStatus6;
    private int irrigationArea6;
    private int irrigationAreaStatus7;
    private int irrigationArea7;
    private int irrigationAreaStatus8;
    private int irrigationArea8;
    private int irrigationAreaStatus9;
    private int irrigationArea9;
    private int irrigationAreaStatus10;
    private int irrigationArea10;
    private int waterPump;
    private int fertilizationDelayedTime;
    private int fertilizationTime;
    /**
     * autoStart and autostop are raw ints that callers see only as booleans, through isAutoStart
     * and isAutoStop.
     */
    private int autoStart;
    private int autostop;
    /**
     * dataUpdateTime (a String) and dataUpdateTimeLong (a long) are stored independently, nothing
     * here keeps them consistent, and the long reads 0 when unset.
     */
    private String dataUpdateTime;
    private int rotationFlow;
    private double ph;
    private double ec;
    private double humLow;
    private String crops;
    private int p2O5;
    private int k2O;
    private int nratio;
    /**
     * These share names and the int type with the fields of IrrigationEnableBean, but here they
     * have no setters.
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
    private long dataUpdateTimeLong;

    public int getDevaddr() {
        return devaddr;
    }

    /**
     * Accepts any int; nothing ties the address to a known device.
     */
    public void setDevaddr(int devaddr) {
        this.devaddr = devaddr;
    }

    /**
     * startStatus and fertilizerPump are raw ints returned as stored, unlike the auto fields,
     * which are turned into booleans.
     */
    public int getStartStatus() {
        return startStatus;
    }

    public int getFertilizerPump() {
        return fertilizerPump;
    }

    public String getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(String devStatus) {
        this.devStatus = devStatus;
    }

    /**
     * Returns an int, not a boolean: 1 only when devStatus equals online, while inline, any other
     * text and null all give 0; a null status causes no exception because equals runs on the
     * literal.
     */
    public int isOnLine(){

        if ("online".equals(devStatus)){
            return 1;
        }else if ("inline".equals(devStatus)) {
            return 0;
        }else {
            return 0;
        }
    }

    public int getAgitatorStatus1() {
        return agitatorStatus1;
    }

    public int getAgitatorStatus2() {
        return agitatorStatus2;
    }

    public int getAgitatorStatus3() {
        return agitatorStatus3;
    }

    public int getAgitatorStatus4() {
        return agitatorStatus4;
    }

    public float getAgitatorFlow1() {
        return agitatorFlow1;
    }

    public float getAgitatorFlow2() {
        return agitatorFlow2;
    }

    public float getAgitatorFlow3() {
        return agitatorFlow3;
    }

    public float getAgitatorFlow4() {
        return agitatorFlow4;
    }

    public float getAgitatorTotalFlow1() {
        return agitatorTotalFlow1;
    }

    public float getAgitatorTotalFlow2() {
        return agitatorTotalFlow2;
    }

    public float getAgitatorTotalFlow3() {
        return agitatorTotalFlow3;
    }

    public float getAgitatorTotalFlow4() {
        return agitatorTotalFlow4;
    }

    public int getSolenoidValve1() {
        return solenoidValve1;
    }

    public int getSolenoidValve2() {
        return solenoidValve2;
    }

    public int getSolenoidValve3() {
        return solenoidValve3;
    }

    public int getSolenoidValve4() {
        return solenoidValve4;
    }

    public int getIrrigationAreaStatus1() {
        return irrigationAreaStatus1;
    }

    public int getIrrigationAreaStatus2() {
        return irrigationAreaStatus2;
    }

    public int getIrrigationAreaStatus3() {
        return irrigationAreaStatus3;
    }

    public int getIrrigationAreaStatus4() {
        return irrigationAreaStatus4;
    }

    public int getIrrigationAreaStatus5() {
        return irrigationAreaStatus5;
    }

    public int getIrrigationAreaStatus6() {
        return irrigationAreaStatus6;
    }

    public int getIrrigationAreaStatus7() {
        return irrigationAreaStatus7;
    }

    public int getIrrigationAreaStatus8() {
        return irrigationAreaStatus8;
    }

    public int getIrrigationAreaStatus9() {
        return irrigationAreaStatus9;
    }

    public int getIrrigationAreaStatus10() {
        return irrigationAreaStatus10;
    }

    public int getIrrigationArea1() {
        return irrigationArea1;
    }

    public int getIrrigationArea2() {
        return irrigationArea2;
    }

    public int getIrrigationArea3() {
        return irrigationArea3;
    }

    public int getIrrigationArea4() {
        return irrigationArea4;
    }

    public int getIrrigationArea5() {
        return irrigationArea5;
    }

    public int getIrrigationArea6() {
        return irrigationArea6;
    }

    public int getIrrigationArea7() {
        return irrigationArea7;
    }

    public int getIrrigationArea8() {
        return irrigationArea8;
    }

    public int getIrrigationArea9() {
        return irrigationArea9;
    }

    public int getIrrigationArea10() {
        return irrigationArea10;
    }

    public int getWaterPump() {
        return waterPump;
    }

    public int getFertilizationDelayedTime() {
        return fertilizationDelayedTime;
    }

    public int getFertilizationTime() {
        return fertilizationTime;
    }

    /**
     * Only an exact 1 counts as enabled: autoStart 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isAutoStart() {
        return autoStart == 1;
    }

    /**
     * Reads the lower-case autostop field with the same rule: true only when it equals 1.
     */
    public boolean isAutoStop() {
        return autostop == 1;
    }

    public String getDataUpdateTime() {
        return dataUpdateTime;
    }

    public long getDataUpdateTimeLong() {
        return dataUpdateTimeLong;
    }

    public int getRotationFlow() {
        return rotationFlow;
    }

    /**
     * ph, ec and humLow are doubles and read 0.0 when unset.
     */
    public double getPh() {
        return ph;
    }

    public double getEc() {
        return ec;
    }

    public double getHumLow() {
        return humLow;
    }

    public String getCrops() {
        return crops;
    }

    public int getP2O5() {
        return p2O5;
    }

    public int getK2O() {
        return k2O;
    }

    /**
     * p2O5, k2O and nratio are plain ints with no range enforced here.
     */
    public int getNratio() {
        return nratio;
    }

    public int getIrrigationEnable1() {
        return irrigationEnable1;
    }

    public int getIrrigationEnable2() {
        return irrigationEnable2;
    }

    public int getIrrigationEnable3() {
        return irrigationEnable3;
    }

    public int getIrrigationEnable4() {
        return irrigationEnable4;
    }

    public int getIrrigationEnable5() {
        return irrigationEnable5;
    }

    public int getIrrigationEnable6() {
        return irrigationEnable6;
    }

    public int getIrrigationEnable7() {
        return irrigationEnable7;
    }

    public int getIrrigationEnable8() {
        return irrigationEnable8;
    }

    public int getIrrigationEnable9() {
        return irrigationEnable9;
    }

    public int getIrrigationEnable10() {
        return irrigationEnable10;
    }
}
