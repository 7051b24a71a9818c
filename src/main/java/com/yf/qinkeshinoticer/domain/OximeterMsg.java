/*
 * One oximeter reading plus the gwId, gwType and devType it arrived with; all members are plain
 * accessors with no validation or conversion.
 */
package com.yf.qinkeshinoticer.domain;

public class OximeterMsg {
    private String gwId;
    private String gwType;
    private short spo;           //血氧
    private short pulseRate;     //脉率
    /**
     * elec and signal are single signed bytes here, while TemperatureStickMsg keeps the same
     * readings as Strings.
     */
    private byte elec;           //电量
    private byte signal;         //信号
    /**
     * protected rather than private, so subclasses and classes in this package can write time
     * directly; no time unit is fixed here.
     */
    protected long time;

    private String devType;

    public short getSpo() {
        return spo;
    }

    public void setSpo(short spo) {
        this.spo = spo;
    }

    public short getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(short pulseRate) {
        this.pulseRate = pulseRate;
    }

    public byte getSignal() {
        return signal;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public byte getElec() {
        return elec;
    }

    public void setElec(byte elec) {
        this.elec = elec;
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
