/*
 * Plain bean for one reading of a person's vital signs, keyed by cid: heart count, breath count,
 * blood oxygen and pulse rate as integers, and temperature as a float. No ranges are checked, and
 * unset values read as 0.
 */
package com.yf.qinkeshinoticer.domain;

/**
 * 关注人的体征数据(心率、呼吸、血氧、体温、脉率)
 */
public class CpHealthSign {

    private String cid;
    private int hrCount;
    private int brCount;
    private int spo;
    private float temperature;
    private int pulseRate;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getHrCount() {
        return hrCount;
    }

    public void setHrCount(int hrCount) {
        this.hrCount = hrCount;
    }

    public int getBrCount() {
        return brCount;
    }

    public void setBrCount(int brCount) {
        this.brCount = brCount;
    }

    public int getSpo() {
        return spo;
    }

    public void setSpo(int spo) {
        this.spo = spo;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(int pulseRate) {
        this.pulseRate = pulseRate;
    }
}
