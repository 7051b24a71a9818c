/*
 * Chart model for a period's sleep condition: start and end times, points pairing a Long x with a
 * String label, three display texts with fixed Chinese defaults, and a colour. The text setters
 * return this so calls chain, for example setText1(a).setText2(b).setText3(c). setColor returns
 * void and so cannot sit inside such a chain.
 */
package com.yf.smblib.domain.chartModel;

import android.graphics.Color;

import java.util.List;

public class SmbSleepCondition extends SmbChartModel {
    private long startTime;
    private long endTime;
    private List<Point<Long, String>> pointList;

    private String text1 = "本周睡眠情况";
    private String text2 = "暂无";
    private String text3 = "暂无";
    /**
     * Parsed from the hex string when the object is constructed; setColor replaces it with any
     * int.
     */
    private int color = Color.parseColor("#00FF00");

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public List<Point<Long, String>> getPointList() {
        return pointList;
    }

    public void setPointList(List<Point<Long, String>> pointList) {
        this.pointList = pointList;
    }

    public String getText1() {
        return text1;
    }

    public SmbSleepCondition setText1(String text1) {
        this.text1 = text1;
        return this;
    }

    public String getText2() {
        return text2;
    }

    public SmbSleepCondition setText2(String text2) {
        this.text2 = text2;
        return this;
    }

    public String getText3() {
        return text3;
    }

    public SmbSleepCondition setText3(String text3) {
        this.text3 = text3;
        return this;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
