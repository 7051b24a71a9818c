/*
 * Holds the voice alarm switches for one userId: offBed, offLine, rate, breath and offBedUnBack.
 * Each switch is a boolean read through an is-getter and written through a setter.
 */
package com.yf.qinkeshinoticer.domain;

/**
 * There is no declared constructor, so a new instance starts with userId null and every flag false
 * until its setter is called.
 */
public class VoiceAlarmConfig {
    private String userId;

    private boolean offBed;

    private boolean offLine;

    private boolean rate;

    private boolean breath;

    private boolean offBedUnBack;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isOffBed() {
        return offBed;
    }

    public void setOffBed(boolean offBed) {
        this.offBed = offBed;
    }

    public boolean isOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    public boolean isRate() {
        return rate;
    }

    public void setRate(boolean rate) {
        this.rate = rate;
    }

    public boolean isBreath() {
        return breath;
    }

    public void setBreath(boolean breath) {
        this.breath = breath;
    }

    public boolean isOffBedUnBack() {
        return offBedUnBack;
    }

    public void setOffBedUnBack(boolean offBedUnBack) {
        this.offBedUnBack = offBedUnBack;
    }
}
