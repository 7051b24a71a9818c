/*
 * One temperature-stick reading with its gwId, gwType and devType, shaped like OximeterMsg except
 * that the reading is a float and elec and signal are Strings.
 */
package com.yf.qinkeshinoticer.domain;

public class TemperatureStickMsg {
    private String gwId;
    private String gwType;
    private float temperature;  //温度
    private String elec;       //电量
    private String signal;     //信号
    /**
     * protected, so subclasses and same-package classes can write time directly; the value is a
     * long with no unit fixed here.
     */
    protected long time;

    private String devType;

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public String getElec() {
        return elec;
    }

    public void setElec(String elec) {
        this.elec = elec;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }
}
