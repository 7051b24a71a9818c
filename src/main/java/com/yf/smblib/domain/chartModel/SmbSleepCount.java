/*
 * Chart model for bed and wake-up counts: a viewport with Long x and Integer y, points pairing a
 * Long x with a Range, and an extreme Range. The fields have no access modifier, so classes in
 * this package can reach them without the accessors.
 */
package com.yf.smblib.domain.chartModel;

import java.util.List;

/**
 * 睡眠上床起床次数
 */
public final class SmbSleepCount extends SmbChartModel {

    SmbChartViewPort<Long, Integer> smbChartViewPort;

    List<Point<Long, Range>> pointList;

    Range extreme;

    public List<Point<Long, Range>> getPointList() {
        return pointList;
    }

    public void setPointList(List<Point<Long, Range>> pointList) {
        this.pointList = pointList;
    }

    public Range getExtreme() {
        return extreme;
    }

    public void setExtreme(Range extreme) {
        this.extreme = extreme;
    }

    public SmbChartViewPort<Long, Integer> getSmbChartViewPort() {
        return smbChartViewPort;
    }

    public void setSmbChartViewPort(SmbChartViewPort<Long, Integer> smbChartViewPort) {
        this.smbChartViewPort = smbChartViewPort;
    }

    /**
     * Holds max, min and avg, each -1 unless given; constructors fill max, then min, then avg, so
     * new Range(80, 50) leaves avg at -1.
     */
    public static final class Range {

        public int max = -1;
        public int min = -1;
        public int avg = -1;

        public Range() {

        }

        public Range(int max) {
            this.max = max;
        }

        public Range(int max, int min) {
            this.max = max;
            this.min = min;
        }

        public Range(int max, int min, int avg) {
            this.max = max;
            this.min = min;
            this.avg = avg;
        }
    }
}
