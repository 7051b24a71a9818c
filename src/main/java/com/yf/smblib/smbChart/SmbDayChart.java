/*
 * Facade for a per-day chart: every method forwards to the one SmbPerDayChartHandler built in the
 * constructor from the given Context, swapping argument order where the handler expects min before
 * max. Setters and load methods return this, so ViewGroups, colors, extremes, time masks, viewport
 * and click listener can be set in one chain. changeView returns nothing and ends a chain. All
 * chart state lives in the handler; this class keeps only that reference and the status constants.
 */
package com.yf.smblib.smbChart;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.yf.smblib.domain.SMBPerMinuteRecord;
import com.yf.smblib.domain.chartModel.SmbChartViewPort;
import com.yf.smblib.domain.chartModel.TimeMask;
import com.yf.smblib.listener.SmbClickListener;
import com.yf.smblib.smbChartHandler.SmbPerDayChartHandler;

import java.util.List;

public final   class SmbDayChart {
    /**
     * Sole delegate, assigned only in the constructor and never replaced.
     */
    private SmbPerDayChartHandler smbChartHandler;
    /**
     * Public int status codes 0 through 6; this class only declares them and never reads them.
     */
    public static final int NO_BODY = 0;
    public static final int IN_BED = 1;
    public static final int BODY_MOVE = 2;
    public static final int DEV_OFF_LINE = 3;
    public static final int LIE_SUPINE = 4;
    public static final int LEFT_LATERAL_POSITION = 5;
    public static final int RIGHT_LATERAL_POSITION = 6;

    /**
     * The handler is built at once, so a Context is needed up front and goes only to the handler.
     */
    public SmbDayChart(Context context){
        smbChartHandler = new SmbPerDayChartHandler(context);
    }

    public ViewGroup getEventViewGroup() {
        return smbChartHandler.getEventViewGroup();
    }

    public SmbDayChart setEventViewGroup(@NonNull ViewGroup eventViewGroup) {
        smbChartHandler.setEventViewGroup(eventViewGroup);
        return this;
    }

    public SmbDayChart setSlpPosViewGroup(@NonNull ViewGroup slpPosViewGroup) {
        smbChartHandler.setSlpPosViewGroup(slpPosViewGroup);
        return this;
    }

    public ViewGroup getHeartRateViewGroup() {
        return smbChartHandler.getHeartRateViewGroup();
    }

    public SmbDayChart setHeartRateViewGroup(@NonNull ViewGroup heartRateViewGroup) {
        smbChartHandler.setHeartRateViewGroup(heartRateViewGroup);
        return this;
    }

    public ViewGroup getBreathRateViewGroup() {
        return smbChartHandler.getBreathRateViewGroup();
    }

    public SmbDayChart setBreathRateViewGroup(@NonNull ViewGroup breathRateViewGroup) {
        smbChartHandler.setBreathRateViewGroup(breathRateViewGroup);
        return this;
    }

    public SmbDayChart setNobodyColor(@ColorInt int nobodyColor) {
        smbChartHandler.setNobodyColor(nobodyColor);
        return this;
    }

    public SmbDayChart setInbedColor(@ColorInt int inbedColor) {
        smbChartHandler.setInbedColor(inbedColor);
        return this;
    }

    public SmbDayChart setBodyMoveColor(@ColorInt int bodyMoveColor) {
        smbChartHandler.setBodyMoveColor(bodyMoveColor);
        return this;
    }

    public  SmbDayChart setDevOffLineColor(@ColorInt int devOffLineColor) {
        smbChartHandler.setDevOffLineColor(devOffLineColor);
        return this;
    }

    public SmbDayChart setHeartLineColor(@ColorInt int heartLineColor) {
        smbChartHandler.setHeartLineColor(heartLineColor);
        return this;
    }

    public SmbDayChart setBreathLineColor(@ColorInt int breathLineColor) {
        smbChartHandler.setBreathLineColor(breathLineColor);
        return this;
    }

    public  SmbDayChart setSmbClickListener(SmbClickListener smbClickListener) {
        smbChartHandler.setSmbClickListener(smbClickListener);
        return this;
    }

    /**
     * Passes the record list and the three long bounds to the handler unchanged.
     */
    public  void changeView(List<SMBPerMinuteRecord> smbPerMinuteRecordList, long startX, long stopX, long minX){
        smbChartHandler.changeView(smbPerMinuteRecordList,startX,stopX,minX);
    }
    /**
     * The order of the arguments is max first, then min; the handler takes min first.
     */
    public SmbDayChart setHeartRateExtreme(int max, int min) {
        smbChartHandler.setHeartRateExtreme(min,max);
        return this;
    }

    /**
     * Same swap as the rate extremes: callers give the max color first, and the handler receives
     * the min color first.
     */
    public SmbDayChart setHeartRateExtremeCircleColor(@ColorInt int maxCircleColor, @ColorInt int minCircleColor) {
        smbChartHandler.setHeartRateExtremeCircleColor(minCircleColor,maxCircleColor);
        return this;
    }
    /**
     * Also max then min here, passed on reversed as min, max to setBreatheRateExtreme.
     */
    public SmbDayChart setBreathRateExtreme(int max, int min) {
        smbChartHandler.setBreatheRateExtreme(min,max);
        return this;
    }
    public SmbDayChart setTimeMaskList(List<TimeMask> eventEffectRangeList){
        smbChartHandler.setTimeMaskList(eventEffectRangeList);
        return this;
    }
    /**
     * The viewport uses Long X values and Float Y values.
     */
    public SmbDayChart setCurrentViewport(SmbChartViewPort<Long, Float> currentViewport){
        smbChartHandler.setCurrentViewport(currentViewport);
        return this;
    }
    /**
     * Each load method hands the root container to the handler call of matching kind, whose names
     * add Column or Line, e.g. loadEventChartView calls loadEventColumnChartView.
     */
    public  SmbDayChart loadEventChartView(ViewGroup rootLinearLayout) {
        smbChartHandler.loadEventColumnChartView(rootLinearLayout);
        return this;
    }
    public SmbDayChart loadSlpPosChartView(ViewGroup rootLinearLayout) {
        smbChartHandler.loadSlpPosColumnChartView(rootLinearLayout);
        return this;
    }
    public SmbDayChart loadHeartRateChartView(ViewGroup rootLinearLayout) {
        smbChartHandler.loadHeartRateLineChartView(rootLinearLayout);
        return this;
    }
    /**
     * The light/deep sleep view has no color or ViewGroup setter here; it is only loaded into the
     * given root.
     */
    public SmbDayChart loadLightDeepSleepChartView(ViewGroup rootLinearLayout) {
        smbChartHandler.loadLightDeepSleepLineChartView(rootLinearLayout);
        return this;
    }

    public  SmbDayChart loadBreathRateChartView(ViewGroup rootLinearLayout) {
        smbChartHandler.loadBreathRateLineChartView(rootLinearLayout);
        return this;
    }
}
