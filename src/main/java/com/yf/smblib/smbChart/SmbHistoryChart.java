/*
 * Turns a list of daily sleep reports over a time range into six chart models with one point per
 * calendar day, and the load methods hand those models to chart handlers created on first use.
 * setData stores the range and list and calls transformToSmbChartModel, which rebuilds every model
 * with fresh viewports, fills a TreeMap with one placeholder report per day, overlays the real
 * reports by date string and converts each day into points. The load methods pass whatever model
 * is current, so before the first setData they pass null. One SimpleDateFormat and one Calendar
 * are shared by all calls.
 */
package com.yf.smblib.smbChart;

import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import com.yf.smblib.domain.SleepDayBriefReport;
import com.yf.smblib.domain.TimeQuantum;
import com.yf.smblib.domain.chartModel.Point;
import com.yf.smblib.domain.chartModel.SleepTime;
import com.yf.smblib.domain.chartModel.SmbChartViewPort;
import com.yf.smblib.domain.chartModel.SmbSleepCondition;
import com.yf.smblib.domain.chartModel.SmbSleepCount;
import com.yf.smblib.domain.chartModel.SmbSleepTimeDuration;
import com.yf.smblib.smbChartHandler.SleepConditionLineChartHandler;
import com.yf.smblib.smbChartHandler.SleepConditionPieChartHandler;
import com.yf.smblib.smbChartHandler.SleepTimeClassifyColumnChartHandler;
import com.yf.smblib.smbChartHandler.SleepTimeStatColumnChartHandler;
import com.yf.smblib.smbChartHandler.SmbChartLoader;
import com.yf.smblib.smbChartHandler.SmbCountLineChartHandler;
import com.yf.smblib.smbChartHandler.SmbCountMulLineChartHandler;
import com.yf.smblib.utils.CalendarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public class SmbHistoryChart {
    /**
     * Range bounds in epoch millis, set by setData; the init methods copy them into each
     * viewport's left and right.
     */
    private long startTime;
    private long endTime;
    /**
     * Reports as given by the caller; replaced by an empty list when null during a transform.
     */
    List<SleepDayBriefReport> sleepDayBriefReportList;
    /**
     * Models are null until the first transform and are replaced by new objects on each one; each
     * load passes the instance current at that call.
     */
    private SmbSleepCondition sleepCondition = null;
    private SleepTime sleepTimeClassify = null;
    private SleepTime sleepTimeStat = null;

    private SmbSleepCount heartCount;
    private SmbSleepCount turnOverCount;
    private SmbSleepCount breathCount;
    /**
     * Scratch Calendar shared by generateSleepTimeStatPoint; each call resets it from the given
     * time before changing fields.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * One format both writes the map keys and parses them back, so each key round-trips to local
     * midnight of that day.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    {
        // Pins the formatter to the default zone explicitly, the same zone Calendar.getInstance
        // uses above.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
    }

    /**
     * 图标对外提供的接口
     */
    private SmbChartLoader<SmbSleepCondition> sleepConditionPieChartLoader;
    /**
     * Each loader is created on first use by its load method and reused afterwards; the heart
     * loader is a multi-line handler and the turn-over loader a single-line one.
     */
    private SmbChartLoader<SmbSleepCondition> sleepConditionLineChartLoader;
    private SmbChartLoader<SleepTime> sleepTimeClassifyColumnChartLoader;
    private SmbChartLoader<SleepTime> sleepTimeStatColumnChartLoader;
    private SmbChartLoader<SmbSleepCount> SmbCountColumnChartLoader;
    private SmbChartLoader<SmbSleepCount> SmbCountLineChartLoader;


    /**
     * 开放给调用者的
     *
     * @param startTime
     * @param endTime
     * @param sleepDayBriefReportList
     */
    public void setData(long startTime, long endTime, List<SleepDayBriefReport> sleepDayBriefReportList) {
        // Fields must be set before transforming because the init methods read startTime and
        // endTime from the fields, not from the parameters.
        this.sleepDayBriefReportList = sleepDayBriefReportList;
        this.startTime = startTime;
        this.endTime = endTime;
        transformToSmbChartModel(startTime, endTime);
    }


    /**
     * Pattern shared by every load method: create the handler once, then pass the current model
     * and the container; after a new setData the same handler gets the rebuilt model.
     */
    public void loadSleepConditionPieChart(@NonNull LinearLayout rootLinearLayout) {
        if (sleepConditionPieChartLoader == null) {
            sleepConditionPieChartLoader = new SleepConditionPieChartHandler();
        }
        sleepConditionPieChartLoader.loadView(sleepCondition, rootLinearLayout);
    }

    public void loadSleepConditionLineChart(@NonNull LinearLayout rootLinearLayout) {
        if (sleepConditionLineChartLoader == null) {
            sleepConditionLineChartLoader = new SleepConditionLineChartHandler();
        }
        sleepConditionLineChartLoader.loadView(sleepCondition, rootLinearLayout);
    }

    public void loadSleepTimeClassifyColumnChart(@NonNull LinearLayout rootLinearLayout) {
        if (sleepTimeClassifyColumnChartLoader == null) {
            sleepTimeClassifyColumnChartLoader = new SleepTimeClassifyColumnChartHandler();
        }
        sleepTimeClassifyColumnChartLoader.loadView(sleepTimeClassify, rootLinearLayout);
    }

    public void loadSleepTimeStatColumnChart(@NonNull LinearLayout rootLinearLayout) {
        if (sleepTimeStatColumnChartLoader == null) {
            sleepTimeStatColumnChartLoader = new SleepTimeStatColumnChartHandler();
        }
        sleepTimeStatColumnChartLoader.loadView(sleepTimeStat, rootLinearLayout);
    }

    /**
     * Despite the column name, the heart model is drawn by SmbCountMulLineChartHandler.
     */
    public void loadHeartRateColumnChart(@NonNull LinearLayout rootLinearLayout) {
        if (SmbCountColumnChartLoader == null) {
            SmbCountColumnChartLoader = new SmbCountMulLineChartHandler();
        }
        SmbCountColumnChartLoader.loadView(heartCount, rootLinearLayout);
    }

    public void loadTurnOverLineChart(@NonNull LinearLayout rootLinearLayout) {
        if (SmbCountLineChartLoader == null) {
            SmbCountLineChartLoader = new SmbCountLineChartHandler();
        }
        SmbCountLineChartLoader.loadView(turnOverCount, rootLinearLayout);
    }

    /**
     * Models are rebuilt first so no earlier points survive; points are then collected day by day
     * and assigned at the end.
     */
    public void transformToSmbChartModel(long startTime, long endTime) {

        initSleepCondition();
        initSleepTimeClassify();
        initSleepTimeStat();
        initBreathCount();
        initHeartCount();
        initTurnOverCount();
        // A null list becomes empty, leaving only placeholder days in every model.
        if (sleepDayBriefReportList == null) {
            sleepDayBriefReportList = new ArrayList<>();
        }
        List<Point<Long, String>> sleepConditionPointList = new ArrayList<>();
        List<Point<Long, SmbSleepTimeDuration>> timeClassifyPointList = new ArrayList<>();
        List<Point<Long, SmbSleepTimeDuration>> timeStatPointList = new ArrayList<>();
        List<Point<Long, SmbSleepCount.Range>> heartCountPointList = new ArrayList<>();
        List<Point<Long, SmbSleepCount.Range>> breathCountPointList = new ArrayList<>();
        List<Point<Long, SmbSleepCount.Range>> turnOverCountPointList = new ArrayList<>();

        // Fallback X value: if the first date fails to parse, the point uses the current time;
        // later failures reuse the previous day's time.
        long pointTime = System.currentTimeMillis();

        Map<String, SleepDayBriefReport> sleepDayBriefReportMap = generateAllDayData(startTime, endTime);
        Set<String> dateSet = sleepDayBriefReportMap.keySet();

        // Only reports whose date string is already a key are kept, so dates outside the range are
        // dropped; for a duplicate date the last report in the list wins.
        for (SleepDayBriefReport sleepDayBriefReport : sleepDayBriefReportList) {
            if (sleepDayBriefReportMap.containsKey(sleepDayBriefReport.getDateString())) {
                sleepDayBriefReportMap.put(sleepDayBriefReport.getDateString(), sleepDayBriefReport);
            }
        }
        // Largest turn-over plus body-move frequency over all days, truncated to int; e.g.
        // frequencies 12 and 3 give 15.
        int maxCount = 0;
        // Keys are yyyy-MM-dd strings, so TreeMap's lexical order is date order and every list
        // below comes out ascending by day, empty days included.
        for (String key : dateSet) {
            SleepDayBriefReport sleepDayBriefReport = sleepDayBriefReportMap.get(key);
            try {
                pointTime = simpleDateFormat.parse(sleepDayBriefReport.getDateString()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (sleepDayBriefReport.getTurnOverFrequency() + sleepDayBriefReport.getBodyMoveFrequency() > maxCount) {

                maxCount = (int) (sleepDayBriefReport.getTurnOverFrequency() + sleepDayBriefReport.getBodyMoveFrequency());
            }
            sleepConditionPointList.add(generateSleepConditionPoint(sleepDayBriefReport, pointTime));
            timeClassifyPointList.add(generateSleepTimeClassifyPoint(sleepDayBriefReport, pointTime));
            timeStatPointList.add(generateSleepTimeStatPoint(sleepDayBriefReport, pointTime));
            heartCountPointList.add(generateHeartCountPoint(sleepDayBriefReport, pointTime));
            breathCountPointList.add(generateBreathCountPoint(sleepDayBriefReport, pointTime));
            turnOverCountPointList.add(generateTurnOverCountPoint(sleepDayBriefReport, pointTime));
        }
        // Each list is assigned whole, so each model holds exactly one point per day of the range.
        sleepCondition.setPointList(sleepConditionPointList);
        sleepTimeClassify.setPointList(timeClassifyPointList);
        sleepTimeStat.setPointList(timeStatPointList);
        heartCount.setPointList(heartCountPointList);
        breathCount.setPointList(breathCountPointList);
        turnOverCount.setPointList(turnOverCountPointList);

    }

    private Map<String, SleepDayBriefReport> generateAllDayData(long startTime, long endTime) {
        Map<String, SleepDayBriefReport> sleepDayBriefReportMap = new TreeMap<>();
        // Whole ONE_DAY_MILLIS steps between the bounds plus one, so both ends count: end six
        // steps after start gives seven days, equal bounds give one.
        int totalDay = (int) ((endTime - startTime) / CalendarHelper.ONE_DAY_MILLIS) + 1;
        for (int i = 0; i < totalDay; i++) {
            // Placeholders carry only the date string; every other value is whatever a new
            // SleepDayBriefReport holds.
            SleepDayBriefReport sleepDayBriefReport = new SleepDayBriefReport();
            long time = startTime + CalendarHelper.ONE_DAY_MILLIS * i;
            sleepDayBriefReport.setDateString(simpleDateFormat.format(new Date(time)));
            sleepDayBriefReportMap.put(sleepDayBriefReport.getDateString(), sleepDayBriefReport);
        }
        return sleepDayBriefReportMap;
    }

    private Point<Long, SmbSleepCount.Range> generateTurnOverCountPoint(SleepDayBriefReport sleepDayBriefReport, long time) {
        Point<Long, SmbSleepCount.Range> point = new Point<>();
        point.setX(time);
        // Turn-over points use the body-move rate, truncated to int, as a single-value Range.
        point.setY(new SmbSleepCount.Range((int) sleepDayBriefReport.getBodyMoveRate()));
        return point;
    }

    private Point<Long, SmbSleepCount.Range> generateBreathCountPoint(SleepDayBriefReport sleepDayBriefReport, long time) {
        Point<Long, SmbSleepCount.Range> point = new Point<>();
        point.setX(time);
        // Breath range is built max first, then min.
        point.setY(new SmbSleepCount.Range(sleepDayBriefReport.getMaxBreathRate(), sleepDayBriefReport.getMinBreathRate()));
        return point;
    }

    private Point<Long, SmbSleepCount.Range> generateHeartCountPoint(SleepDayBriefReport sleepDayBriefReport, long time) {
        Point<Long, SmbSleepCount.Range> point = new Point<>();
        point.setX(time);
        // Heart range adds the average as a third value after max and min.
        point.setY(new SmbSleepCount.Range(sleepDayBriefReport.getMaxHeartRate(), sleepDayBriefReport.getMinHeartRate(), sleepDayBriefReport.getAvgHeartRate()));
        return point;
    }

    public Point<Long, String> generateSleepConditionPoint(SleepDayBriefReport sleepDayBriefReport, long time) {
        Point<Long, String> point = new Point<>();
        point.setX(time);
        point.setY(sleepDayBriefReport.getEvalution());
        return point;
    }


    /**
     * X轴一天的数据为一个点
     */

    public Point<Long, SmbSleepTimeDuration> generateSleepTimeClassifyPoint(SleepDayBriefReport sleepDayBriefReport, long time) {
        Point<Long, SmbSleepTimeDuration> point = new Point<>();
        point.setX(time);
        SmbSleepTimeDuration sleepTimeDuration = new SmbSleepTimeDuration();
        sleepTimeDuration.setDeepSleepTime(sleepDayBriefReport.getDeepSleepTime());
        sleepTimeDuration.setLightSleepTime(sleepDayBriefReport.getLightSleepTime());
        sleepTimeDuration.setTimeQuantumList(sleepDayBriefReport.getSleepIntervalList());
        point.setY(sleepTimeDuration);
        return point;
    }

    /**
     * X轴为上一天的12点
     * Y轴为睡眠时间区间及深睡、浅睡时长
     */
    public Point<Long, SmbSleepTimeDuration> generateSleepTimeStatPoint(SleepDayBriefReport sleepDayBriefReport, long time) {
        // Moves X to noon of the previous day: a report parsed as midnight of day D plots at 12:00
        // of day D minus one. On the first of a month the day becomes zero, which the lenient
        // default Calendar rolls back to the last day of the previous month.
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(calendar.DAY_OF_MONTH) - 1);
        Point<Long, SmbSleepTimeDuration> point = new Point<>();
        List<TimeQuantum> sleepIntervalList = sleepDayBriefReport.getSleepIntervalList();
        point.setX(calendar.getTimeInMillis());
        SmbSleepTimeDuration sleepTimeDuration = new SmbSleepTimeDuration();
        sleepTimeDuration.setTimeQuantumList(sleepIntervalList);
        sleepTimeDuration.setDeepSleepTime(sleepDayBriefReport.getDeepSleepTime());
        sleepTimeDuration.setLightSleepTime(sleepDayBriefReport.getLightSleepTime());
        point.setY(sleepTimeDuration);
        return point;
    }

    public void initSleepCondition() {
        sleepCondition = new SmbSleepCondition();
        sleepCondition.setStartTime(startTime);
        sleepCondition.setEndTime(endTime);
    }

    public void initSleepTimeClassify() {
        sleepTimeClassify = new SleepTime();
        // Y spans 0 to 16 hours in millis (57,600,000) with xStep 24 and yStep 2; the extreme
        // Range is 6 and 8.
        SmbChartViewPort smbChartViewport = new SmbChartViewPort<>();
        smbChartViewport.left = startTime;
        smbChartViewport.right = endTime;
        smbChartViewport.bottom = 0L;
        smbChartViewport.top = 16 * 60 * 60 * 1000L;
        smbChartViewport.xStep = 24;
        smbChartViewport.yStep = 2;
        sleepTimeClassify.setExtreme(new SmbSleepCount.Range(6, 8));
        sleepTimeClassify.setSmbChartViewPort(smbChartViewport);
    }

    public void initSleepTimeStat() {
        sleepTimeStat = new SleepTime();
        // Same X range as the classify model, but Y runs a full ONE_DAY_MILLIS and the extreme
        // Range is 24 and 5.
        sleepTimeStat.setExtreme(new SmbSleepCount.Range(24, 5));
        SmbChartViewPort smbChartViewport = new SmbChartViewPort<>();
        smbChartViewport.left = startTime;
        smbChartViewport.right = endTime;
        smbChartViewport.bottom = 0L;
        smbChartViewport.top = CalendarHelper.ONE_DAY_MILLIS;
        smbChartViewport.xStep = 24;
        smbChartViewport.yStep = 2;
        sleepTimeStat.setSmbChartViewPort(smbChartViewport);
    }

    public void initHeartCount() {
        heartCount = new SmbSleepCount();
        /**
         * 最大值强制限制为100，最小值60
         */
        heartCount.setExtreme(new SmbSleepCount.Range(100, 60));
        // Y axis 0 to 160 with yStep 20, wider than the 60 to 100 extremes set above.
        SmbChartViewPort<Long, Integer> smbChartViewport = new SmbChartViewPort<>();
        smbChartViewport.left = startTime;
        smbChartViewport.right = endTime;
        smbChartViewport.top = 160;
        smbChartViewport.bottom = 0;
        smbChartViewport.xStep = 24;
        smbChartViewport.yStep = 20;
        heartCount.setSmbChartViewPort(smbChartViewport);
    }

    public void initBreathCount() {
        breathCount = new SmbSleepCount();
        // Breath extremes are 20 and 10 on a 0 to 30 axis with yStep 10.
        breathCount.setExtreme(new SmbSleepCount.Range(20, 10));
        SmbChartViewPort<Long, Integer> smbChartViewport = new SmbChartViewPort<>();
        smbChartViewport.left = startTime;
        smbChartViewport.right = endTime;
        smbChartViewport.top = 30;
        smbChartViewport.bottom = 0;
        smbChartViewport.xStep = 24;
        smbChartViewport.yStep = 10;
        breathCount.setSmbChartViewPort(smbChartViewport);
    }


    public void initTurnOverCount() {
        turnOverCount = new SmbSleepCount();
        // Single-value extreme of 200 on a default axis of 0 to 100; reInitTurnOverCount can widen
        // the axis.
        turnOverCount.setExtreme(new SmbSleepCount.Range(200));
        SmbChartViewPort<Long, Integer> smbChartViewport = new SmbChartViewPort<>();
        smbChartViewport.left = startTime;
        smbChartViewport.right = endTime;
        smbChartViewport.top = 100;
        smbChartViewport.bottom = 0;
        smbChartViewport.yStep = 20;
        smbChartViewport.xStep = 24;
        turnOverCount.setSmbChartViewPort(smbChartViewport);
    }


    /**
     * Widens the turn-over Y axis by which band max falls in: e.g. 500 lies in (400, 800], giving
     * top 800 and yStep 200. Values at or below 360 or above 1500 leave the axis as
     * initTurnOverCount set it. turnOverCount must exist, so call this only after a transform.
     */
    public void reInitTurnOverCount(int max) {
        if (max > 360 && max <= 400) {
            turnOverCount.getSmbChartViewPort().yStep = 100;
            turnOverCount.getSmbChartViewPort().top = 400;
        } else if (max > 400 && max <= 800) {
            turnOverCount.getSmbChartViewPort().yStep = 200;
            turnOverCount.getSmbChartViewPort().top = 800;
        } else if (max > 800 && max <= 1200) {
            turnOverCount.getSmbChartViewPort().yStep = 300;
            turnOverCount.getSmbChartViewPort().top = 1200;
        } else if (max > 1200 && max <= 1500) {
            turnOverCount.getSmbChartViewPort().yStep = 500;
            turnOverCount.getSmbChartViewPort().top = 1500;
        }
    }

}
