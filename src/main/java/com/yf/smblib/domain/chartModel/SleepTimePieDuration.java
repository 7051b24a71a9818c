/*
 * Pie-chart model for sleep over a time window: start and end timestamps, a list of coloured
 * slices each with its own start and end, and a center circle colour. equals compares the window
 * and the slice list, and hashCode mixes the two timestamps.
 */
package com.yf.smblib.domain.chartModel;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import java.util.List;

public class SleepTimePieDuration extends SmbChartModel {
    private long startTime;
    private long endTime;

    private List<SleepDuration> sleepDurationList;

    /**
     * Parsed from the hex string once per instance when the object is constructed;
     * setCenterCircleColor replaces it.
     */
    @ColorInt
    private int centerCircleColor = Color.parseColor("#FFA500");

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

    public List<SleepDuration> getSleepDurationList() {
        return sleepDurationList;
    }

    public void setSleepDurationList(List<SleepDuration> sleepDurationList) {
        this.sleepDurationList = sleepDurationList;
    }

    public int getCenterCircleColor() {
        return centerCircleColor;
    }

    public void setCenterCircleColor(@ColorInt int centerCircleColor) {
        this.centerCircleColor = centerCircleColor;
    }

    /**
     * Equal when the times are equal and the lists are equal (or both null).
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SleepTimePieDuration)) {
            return false;
        }
        SleepTimePieDuration eachObj = (SleepTimePieDuration) obj;
        // centerCircleColor is not compared, so two models differing only in that colour are
        // equal.
        if (eachObj.startTime != startTime) {
            return false;
        }
        if (eachObj.endTime != endTime) {
            return false;
        }

        if (eachObj.sleepDurationList == null) {
            return sleepDurationList == null;
        }
        // List.equals compares slices pairwise with SleepDuration.equals, which is not overridden,
        // so slices match only when they are the same objects.
        return eachObj.sleepDurationList.equals(sleepDurationList);
    }

    @Override
    public int hashCode() {
        // XOR of the two longs, cut to the low 32 bits; for example start 5 and end 3 give 6.
        // Equal objects share both times, so their hashes agree.
        return (int) (startTime ^ endTime);
    }

    /**
     * One pie slice: a colour and its own start and end times, all in public mutable fields.
     */
    public static final class SleepDuration {
        @ColorInt
        public int pieColor;
        public long startTime;
        public long endTime;
    }
}
