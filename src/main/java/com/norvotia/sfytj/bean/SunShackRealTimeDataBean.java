/*
 * Read-only view of one device's data: tem, hum, illu and co2 readings, each with a Boolean
 * status, roller and hand values with their Ugo and Lgo counterparts, two term values, an update
 * time and a device status string. Only getters exist, so values are set by means outside these
 * methods, and isOnLine turns devStatus into 1 or 0.
 */
package com.norvotia.sfytj.bean;

public class SunShackRealTimeDataBean {

    /**
     * Most fields are wrapper types that read null when absent, and unboxing such a getter's
     * result throws NullPointerException; roller, upHand and lowHand are primitive ints and read 0
     * instead.
     */
    private Integer devaddr;
    private Integer handStatus;
    private Double tem;
    private Boolean temStatus;
    private Double hum;
    private Boolean humStatus;
    private Double illu;
    private Boolean illuStatus;
    private Double co2;
    private Boolean co2Status;
    private int roller;
    private int upHand;
    private int lowHand;
    private Integer rollerUgo;
    private Integer rollerLgo;
    private Integer upHandUgo;
    private Integer upHandLgo;
    private Integer lowHandUgo;
    private Integer lowHandLgo;
    private Integer term1;
    private Integer term2;
    private Long dataUpdateTimeLong;
    private String devStatus;
    private Integer isAnswer;

    public Integer getDevaddr() {
        return devaddr;
    }

    public Double getTem() {
        return tem;
    }

    public Boolean getTemStatus() {
        return temStatus;
    }

    public Double getHum() {
        return hum;
    }

    public Boolean getHumStatus() {
        return humStatus;
    }

    public Double getIllu() {
        return illu;
    }

    public Boolean getIlluStatus() {
        return illuStatus;
    }

    public Double getCo2() {
        return co2;
    }

    public Boolean getCo2Status() {
        return co2Status;
    }

    public int getRoller() {
        return roller;
    }

    public int getUpHand() {
        return upHand;
    }

    public int getLowHand() {
        return lowHand;
    }

    public Integer getHandStatus() {
        return handStatus;
    }

    public Integer getRollerUgo() {
        return rollerUgo;
    }

    public Integer getRollerLgo() {
        return rollerLgo;
    }

    public Integer getUpHandUgo() {
        return upHandUgo;
    }

    public Integer getUpHandLgo() {
        return upHandLgo;
    }

    public Integer getLowHandUgo() {
        return lowHandUgo;
    }

    public Integer getLowHandLgo() {
        return lowHandLgo;
    }

    public Integer getTerm1() {
        return term1;
    }

    public Integer getTerm2() {
        return term2;
    }

    public Integer getIsAnswer() {
        return isAnswer;
    }

    public Long getDataUpdateTimeLong() {
        return dataUpdateTimeLong;
    }

    public String getDevStatus() {
        return devStatus;
    }

    /**
     * Returns 1 only when devStatus equals online, while inline, any other text and null all give
     * 0; null causes no exception because equals is called on the literal.
     */
    public int isOnLine() {
        if ("online".equals(devStatus)){
            return 1;
        }else if ("inline".equals(devStatus)){
            return 0;
        }
        return 0;
    }
}
