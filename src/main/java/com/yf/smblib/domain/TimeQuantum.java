/*
 * Plain bean for one sleep interval, holding four long timestamps: in bed, off bed, fell asleep
 * and woke up. No check ties them in order, so each setter accepts any value.
 */
package com.yf.smblib.domain;

public class TimeQuantum {
    private long inBedTime;
    private long offBedTime;
    private long fallInSleepTime;
    private long wakeUpTime;

    public long getInBedTime() {
        return inBedTime;
    }

    public void setInBedTime(long inBedTime) {
        this.inBedTime = inBedTime;
    }

    public long getOffBedTime() {
        return offBedTime;
    }

    public void setOffBedTime(long offBedTime) {
        this.offBedTime = offBedTime;
    }

    public long getFallInSleepTime() {
        return fallInSleepTime;
    }

    public void setFallInSleepTime(long fallInSleepTime) {
        this.fallInSleepTime = fallInSleepTime;
    }

    public long getWakeUpTime() {
        return wakeUpTime;
    }

    public void setWakeUpTime(long wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }
}
