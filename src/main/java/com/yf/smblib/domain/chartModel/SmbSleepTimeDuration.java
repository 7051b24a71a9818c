/*
 * Holds one day's sleep figures: deep and light sleep totals as longs plus a list of time spans.
 * The totals start at 0 and the list at null until set. Nothing here ties the totals to the list,
 * so callers fill each one themselves.
 */
package com.yf.smblib.domain.chartModel;

import com.yf.smblib.domain.TimeQuantum;

import java.util.List;

/**
 * 一天的睡眠时长: 深睡、浅睡时长与各段在床时间
 */
public class SmbSleepTimeDuration {
    private long deepSleepTime;
    private long lightSleepTime;
    private List<TimeQuantum> timeQuantumList;

    public long getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(long deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public long getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(long lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public List<TimeQuantum> getTimeQuantumList() {
        return timeQuantumList;
    }

    public void setTimeQuantumList(List<TimeQuantum> timeQuantumList) {
        this.timeQuantumList = timeQuantumList;
    }
}
