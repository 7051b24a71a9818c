/*
 * Mutable bean holding one device's readings for a single minute: heart-rate, body-move, breath
 * and turn-over counts, a sleep posture code and two bed flags, each with a plain getter and
 * setter. Nothing is validated, so any int is stored as given.
 */
package com.yf.smblib.domain;

public class SMBPerMinuteRecord {
    private String devId;//设备id
    private long occurTime;//时间戳

    private int heartRateCount;//心跳次数
    private int bodyMoveCount;//体动次数
    private int breathRateCount;//呼吸次数
    private int turnOverCount;//翻身次数
    /**
     * Posture is a bare int code; no constants or range check are defined here.
     */
    private int slpPos;//睡姿

    /**
     * inBed and offBed are separate fields and nothing keeps them exclusive, so both may be true
     * or both false at once.
     */
    private boolean inBed;
    private boolean offBed;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public int getHeartRateCount() {
        return heartRateCount;
    }

    public void setHeartRateCount(int heartRateCount) {
        this.heartRateCount = heartRateCount;
    }

    public int getBreathRateCount() {
        return breathRateCount;
    }

    public void setBreathRateCount(int breathRateCount) {
        this.breathRateCount = breathRateCount;
    }

    public int getTurnOverCount() {
        return turnOverCount;
    }

    public void setTurnOverCount(int turnOverCount) {
        this.turnOverCount = turnOverCount;
    }

    public int getBodyMoveCount() {
        return bodyMoveCount;
    }

    public void setBodyMoveCount(int bodyMoveCount) {
        this.bodyMoveCount = bodyMoveCount;
    }

    public boolean isInBed() {
        return inBed;
    }

    public void setInBed(boolean inBed) {
        this.inBed = inBed;
    }

    public boolean isOffBed() {
        return offBed;
    }

    public void setOffBed(boolean offBed) {
        this.offBed = offBed;
    }

    public int getSlpPos() {
        return slpPos;
    }

    public void setSlpPos(int slpPos) {
        this.slpPos = slpPos;
    }

    @Override
    public String toString() {
        // Labels the bed flags as getInBed and getOffBed rather than the field names, and lists
        // every field except slpPos.
        return "SMBPerMinuteRecord [devId=" + devId + ", occurTime=" + occurTime + ", heartRateCount="
                + heartRateCount + ", breathRateCount=" + breathRateCount
                + ", turnOverCount=" + turnOverCount + ", bodyMoveCount=" + bodyMoveCount
                + ", getInBed=" + inBed + ", getOffBed=" + offBed + "]";
    }

}
