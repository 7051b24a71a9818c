/*
 * Chart model for sleep times: a viewport with Long bounds on both axes, points pairing a Long x
 * with an SmbSleepTimeDuration, and an extreme range. Accessors only.
 */
package com.yf.smblib.domain.chartModel;

import java.util.List;

public class SleepTime extends SmbChartModel {
    private SmbChartViewPort<Long,Long> smbChartViewPort;
    private List<Point<Long, SmbSleepTimeDuration>> pointList;
    /**
     * Reuses SmbSleepCount.Range, so any of its max, min or avg left unset by its constructor
     * stays at -1.
     */
    private SmbSleepCount.Range extreme;

    public SmbChartViewPort<Long, Long> getSmbChartViewPort() {
        return smbChartViewPort;
    }

    public void setSmbChartViewPort(SmbChartViewPort<Long, Long> smbChartViewPort) {
        this.smbChartViewPort = smbChartViewPort;
    }

    public List<Point<Long, SmbSleepTimeDuration>> getPointList() {
        return pointList;
    }

    public void setPointList(List<Point<Long, SmbSleepTimeDuration>> pointList) {
        this.pointList = pointList;
    }

    public SmbSleepCount.Range getExtreme() {
        return extreme;
    }

    public void setExtreme(SmbSleepCount.Range extreme) {
        this.extreme = extreme;
    }
}
