/*
 * Bean for a coloured mask over a time span, holding start and end timestamps and a colour int.
 * Nothing checks that the end comes after the start.
 */
package com.yf.smblib.domain.chartModel;

import android.support.annotation.ColorInt;

public class TimeMask {
    private long maskStartTime;
    private long maskEndTime;
    /**
     * Defaults to 0 until set, which as an Android colour int is fully transparent.
     */
    @ColorInt
    private int color;

    public long getMaskStartTime() {
        return maskStartTime;
    }

    public void setMaskStartTime(long maskStartTime) {
        this.maskStartTime = maskStartTime;
    }

    public long getMaskEndTime() {
        return maskEndTime;
    }

    public void setMaskEndTime(long maskEndTime) {
        this.maskEndTime = maskEndTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }
}
