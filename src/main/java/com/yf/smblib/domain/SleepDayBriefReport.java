/*
 * Holds one day's sleep summary for a device: bed, wake and fall-asleep timestamps, awake, deep
 * and light sleep durations in ms, off-bed, body-move and turn-over counts, heart and breath rate
 * extremes and averages, and the list of sleep intervals. copy overwrites this report's fields
 * from another report. equals and hashCode rest on dateString alone, so in hash collections
 * reports act as one per date, whatever their device or values.
 */
package com.yf.smblib.domain;

import java.util.List;

public class SleepDayBriefReport {

    private String devId;

    private String evalution;// 睡眠评语

    private long bedTime;// 上床时间(睡着时间) long

    private long wakeUpTime;// 起床时间(醒来)

    private long fallAsleepTime;// 入睡时间

    /**
     * Unlike bedTime and wakeUpTime, this and the two sleep fields below are durations in
     * milliseconds, not points in time.
     */
    private long awakeTime;// 睡眠期间醒来的时长ms

    private long deepSleepTime;// 深睡时长ms

    private long lightSleepTime;// 轻睡时长ms

    private int offBedFrequency;// 离床次数

    /**
     * Starts at -1 rather than 0, so a report whose count was never set returns -1; the rate
     * fields below follow the same default.
     */
    private int bodyMoveFrequency = -1;// 体动次数

    private int turnOverFrequency = -1;// 翻身次数

    private String lastState;// 最后一次状态

    private long lastEventOccTime;// 最新事件的时间

    /**
     * The only field equals and hashCode read.
     */
    private String dateString;// 用此时间判断是否同一天

    /**
     * Min, max and average rates all begin at -1 until a setter or copy assigns them.
     */
    private int minHeartRate = -1;
    private int maxHeartRate = -1;

    private int minBreathRate = -1;
    private int maxBreathRate = -1;

    private int avgHeartRate = -1;
    private int avgBreathRate = -1;

    private List<TimeQuantum> sleepIntervalList;//睡眠区间

    /**
     * Public, unlike the other fields, so callers can also read or write it without the accessors.
     */
    public float bodyMoveRate;

    /**
     * Copies every field of report into this one except bodyMoveRate, which keeps its current
     * value; a null report throws NullPointerException on the first field read.
     */
    public void copy(SleepDayBriefReport report) {
        this.devId = report.devId;
        this.evalution = report.evalution;
        this.bedTime = report.bedTime;
        this.wakeUpTime = report.wakeUpTime;
        this.fallAsleepTime = report.fallAsleepTime;
        this.awakeTime = report.awakeTime;
        this.deepSleepTime = report.deepSleepTime;
        this.lightSleepTime = report.lightSleepTime;
        this.offBedFrequency = report.offBedFrequency;
        this.bodyMoveFrequency = report.bodyMoveFrequency;
        this.turnOverFrequency = report.turnOverFrequency;
        this.lastState = report.lastState;
        this.maxHeartRate = report.maxHeartRate;
        this.minHeartRate = report.minHeartRate;
        this.maxBreathRate = report.maxBreathRate;
        this.minBreathRate = report.minBreathRate;
        // Only the list reference is copied, so both reports share one list and a change made
        // through either shows in the other.
        this.sleepIntervalList = report.sleepIntervalList;
        this.lastEventOccTime = report.lastEventOccTime;
        this.dateString = report.dateString;
        this.avgHeartRate = report.avgHeartRate;
        this.avgBreathRate = report.avgBreathRate;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getEvalution() {
        return evalution;
    }

    public void setEvalution(String evalution) {
        this.evalution = evalution;
    }

    public long getBedTime() {
        return bedTime;
    }

    public void setBedTime(long bedTime) {
        this.bedTime = bedTime;
    }

    public long getWakeUpTime() {
        return wakeUpTime;
    }

    public void setWakeUpTime(long wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }

    public long getFallAsleepTime() {
        return fallAsleepTime;
    }

    public void setFallAsleepTime(long fallAsleepTime) {
        this.fallAsleepTime = fallAsleepTime;
    }

    public long getAwakeTime() {
        return awakeTime;
    }

    public void setAwakeTime(long awakeTime) {
        this.awakeTime = awakeTime;
    }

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

    public int getOffBedFrequency() {
        return offBedFrequency;
    }

    public void setOffBedFrequency(int offBedFrequency) {
        this.offBedFrequency = offBedFrequency;
    }

    public int getBodyMoveFrequency() {
        return bodyMoveFrequency;
    }

    public void setBodyMoveFrequency(int bodyMoveFrequency) {
        this.bodyMoveFrequency = bodyMoveFrequency;
    }

    public int getTurnOverFrequency() {
        return turnOverFrequency;
    }

    public void setTurnOverFrequency(int turnOverFrequency) {
        this.turnOverFrequency = turnOverFrequency;
    }

    public String getLastState() {
        return lastState;
    }

    public void setLastState(String lastState) {
        this.lastState = lastState;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public List<TimeQuantum> getSleepIntervalList() {
        return sleepIntervalList;
    }

    public void setSleepIntervalList(List<TimeQuantum> sleepIntervalList) {
        this.sleepIntervalList = sleepIntervalList;
    }

    public long getLastEventOccTime() {
        return lastEventOccTime;
    }

    public void setLastEventOccTime(long lastEventOccTime) {
        this.lastEventOccTime = lastEventOccTime;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public int getMaxBreathRate() {
        return maxBreathRate;
    }

    public void setMaxBreathRate(int maxBreathRate) {
        this.maxBreathRate = maxBreathRate;
    }

    public int getMinBreathRate() {
        return minBreathRate;
    }

    public void setMinBreathRate(int minBreathRate) {
        this.minBreathRate = minBreathRate;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getAvgBreathRate() {
        return avgBreathRate;
    }

    public void setAvgBreathRate(int avgBreathRate) {
        this.avgBreathRate = avgBreathRate;
    }

    public float getBodyMoveRate() {
        return bodyMoveRate;
    }

    public void setBodyMoveRate(float bodyMoveRate) {
        this.bodyMoveRate = bodyMoveRate;
    }

    /**
     * Reports are equal when they are for the same date; hashCode follows the date too.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so both return false here without a
        // cast.
        if (!(obj instanceof SleepDayBriefReport)) {
            return false;
        }
        SleepDayBriefReport eachObj = (SleepDayBriefReport) obj;
        // Two reports whose dateString is null are equal; devId is ignored, so reports from
        // different devices on the same date are equal and a HashSet keeps only the first one
        // added.
        return this.dateString == null ? eachObj.dateString == null : this.dateString.equals(eachObj.dateString);
    }

    @Override
    public int hashCode() {
        // A null date hashes to 0, which matches equals treating two null dates as equal.
        return dateString == null ? 0 : dateString.hashCode();
    }
}
