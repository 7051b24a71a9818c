/*
 * Turns one day of per-minute bed records (heart rate, breath rate, bed state, turn-overs,
 * posture) into chart models and shows them in up to five chart views: heart-rate and breath-rate
 * lines, an event column strip, a posture column strip, and a second view over the heart-rate line
 * data. Callers attach containers, set extremes, time masks and colors through the chained
 * setters, then call changeView. changeView pads the day's edges, converts records into
 * slot-indexed points and columns, and stores the models in fields. The load methods then put a
 * view into a container and give it the stored model. Extremes, masks and the last start time and
 * interval are shared state read across these steps, so changeView must run before a load method
 * can show new data.
 */
package com.yf.smblib.smbChartHandler;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.ViewGroup;

import chartsLib.gesture.ContainerScrollType;
import chartsLib.gesture.ZoomType;
import chartsLib.listener.ColumnChartOnValueSelectListener;
import chartsLib.model.Axis;
import chartsLib.model.AxisValue;
import chartsLib.model.ChartData;
import chartsLib.model.Column;
import chartsLib.model.ColumnChartData;
import chartsLib.model.Line;
import chartsLib.model.LineChartData;
import chartsLib.model.Mask;
import chartsLib.model.PointValue;
import chartsLib.model.SubcolumnValue;
import chartsLib.model.ValueShape;
import chartsLib.model.Viewport;
import chartsLib.view.Chart;
import chartsLib.view.ColumnChartView;
import chartsLib.view.LineChartView;

import com.yf.smblib.domain.SMBPerMinuteRecord;
import com.yf.smblib.domain.chartModel.SmbChartViewPort;
import com.yf.smblib.domain.chartModel.TimeMask;
import com.yf.smblib.listener.SmbClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class SmbPerDayChartHandler {
    public final static long ONE_DAY_TIME_MILLIS = 24 * 60 * 60 * 1000L;
    public final static long ONE_MINUTE = 60 * 1000L;
    public static final int MAX_ZOOM = 120;
    public static final int MAX_HEART_RATE = 150;
    public static final int MAX_BREATH_RATE = 30;
    public final static int NO_BODY = 0;  //图表事件颜色对应
    public final static int IN_BED = 1;
    public final static int BODY_MOVE = 2;
    public final static int DEV_OFF_LINE = 3;
    public final static int TURN_OVER = 4;
    public final static int LIE_SUPINE = 5;
    public final static int LEFT_LATERAL_POSITION = 6;
    public final static int RIGHT_LATERAL_POSITION = 7;
    private boolean islightDeep = false;
    public final static int HEART_LINE_CHART_VIEW = 17;
    public final static int BREATH_LINE_CHART_VIEW = 18;
    public final static int EVENT_COLUMN_CHART_VIEW = 19;

    /**
     * Extremes start at -1, and reset restores that value. They decide which points get a circle,
     * and they set the top of the line charts' viewports, so a top of -1 stays in effect until
     * they are set.
     */
    private int maxHeartRate = -1;
    private int minHeartRate = -1;
    private int maxBreathRate = -1;
    private int minBreathRate = -1;

    /**
     * Built anew by convertDataToChartModel. The load methods compare a view's current data with
     * these by identity to choose between a plain redraw and a full setup.
     */
    private LineChartData heartRateLineData = null;
    private LineChartData breathRateLineData = null;
    private LineChartData lineData;
    private ColumnChartData eventData = null;
    private ColumnChartData slpPosData = null;
    /**
     * Column colors indexed by the event codes NO_BODY through RIGHT_LATERAL_POSITION, that is 0
     * to 7. generateEventColumn picks from this array and ValueTouchListener maps a touched color
     * back to a code, so the order must match the constants.
     */
    private int[] colors =
            {Color.parseColor("#cccccc"), Color.parseColor("#00FF00"), Color.parseColor("#EEEE00"),
                    Color.parseColor("#ffffff"), Color.parseColor("#E77817"), Color.parseColor("#7B68EE"),
                    Color.parseColor("#BA55D3"), Color.parseColor("#5F9EA0")};
    private SmbClickListener smbClickListener = null;
    /**
     * Formats the HH:mm label attached to each column's axis value, using the default time zone
     * set in the constructor.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private ColumnChartView eventColumnChartView = null;
    private ColumnChartView slpPosColumnChartView = null;
    private LineChartView heartRateLineChartView = null;
    private LineChartView lightDeepSleepLineChartView = null;
    private LineChartView breathRateLineChartView = null;
    private int heartLineColor = Color.parseColor("#FF5555");
    private int breathLineColor = Color.parseColor("#627af7");
    private Context context = null;
    private ViewGroup eventViewGroup = null;
    private ViewGroup slpPosViewGroup = null;
    private ViewGroup heartRateViewGroup = null;
    private ViewGroup breathRateViewGroup = null;
    private List<TimeMask> timeMaskList = null;
    /**
     * Visible range in epoch milliseconds across and rate units up. setCurrentViewport turns it
     * into slot indices when a heart or breath view is set up; null leaves the full-day range.
     */
    private SmbChartViewPort<Long, Float> currentViewport = null;
    private float left, end;
    /**
     * Copied from the last conversion so the load methods convert currentViewport with the same
     * origin and slot width used for the points.
     */
    private long intervalTime;
    private long startTime = 0;
    @ColorInt
    private int maxHeartRateCircleColor = Color.parseColor("#FF5555");
    @ColorInt
    private int minHeartRateCircleColor = Color.parseColor("#627af7");
    @ColorInt
    private int maxBreathRateCircleColor = Color.parseColor("#FF5555");
    @ColorInt
    private int minBreathRateCircleColor = Color.parseColor("#627af7");
    @ColorInt
    private int awake = Color.parseColor("#00ffff");
    @ColorInt
    private int lightSleep = Color.parseColor("#00ff99");
    @ColorInt
    private int deepSleep = Color.parseColor("#00ff00");
    /*
     * 初始化具体业务逻辑的处理对象
     */
    public SmbPerDayChartHandler(Context context) {
        this.context = context;
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        // Replaces the field defaults for the heart-rate extreme circles; the breath-rate circle
        // colors keep their field values.
        setHeartRateExtremeCircleColor(Color.parseColor("#56A5FA"), Color.parseColor("#FF0000"));
    }

    public ViewGroup getEventViewGroup() {
        return eventViewGroup;
    }

    public ViewGroup getSlpPosViewGroup() {
        return slpPosViewGroup;
    }

    /*
     * 设置显示事件的容器
     */
    public SmbPerDayChartHandler setEventViewGroup(@NonNull ViewGroup eventViewGroup) {
        // Adds a new column view to the container at once. loadEventColumnChartView later empties
        // the container and either reuses this view or replaces it. Zoom is horizontal only, and
        // touches go to ValueTouchListener.
        this.eventViewGroup = eventViewGroup;
        eventColumnChartView = new ColumnChartView(context);
        this.eventViewGroup.addView(eventColumnChartView);
        eventColumnChartView.setZoomType(ZoomType.HORIZONTAL);
        eventColumnChartView.setOnValueTouchListener(new ValueTouchListener());
        return this;
    }

    /*
     * 设置显示睡眠体位的容器
     */
    public SmbPerDayChartHandler setSlpPosViewGroup(@NonNull ViewGroup slpPosViewGroup) {
        this.slpPosViewGroup = slpPosViewGroup;
        slpPosColumnChartView = new ColumnChartView(context);
        this.slpPosViewGroup.addView(slpPosColumnChartView);
        slpPosColumnChartView.setZoomType(ZoomType.HORIZONTAL);
        slpPosColumnChartView.setOnValueTouchListener(new ValueTouchListener());
        return this;
    }

    /*
     * 获取显示心率的容器
     */
    public ViewGroup getHeartRateViewGroup() {
        return heartRateViewGroup;
    }

    /*
     * 设置显示心率的容器
     */
    public SmbPerDayChartHandler setHeartRateViewGroup(@NonNull ViewGroup heartRateViewGroup) {
        // Unlike the column setters, this sets no zoom type and no touch listener; the zoom limit
        // and the data come in loadHeartRateLineChartView.
        this.heartRateViewGroup = heartRateViewGroup;
        heartRateLineChartView = new LineChartView(context);
        this.heartRateViewGroup.addView(heartRateLineChartView);
        return this;
    }

    /*
     * 获取显示呼吸率的容器
     */
    public ViewGroup getBreathRateViewGroup() {
        return breathRateViewGroup;
    }

    /*
     * 设置显示呼吸率的容器
     */
    public SmbPerDayChartHandler setBreathRateViewGroup(@NonNull ViewGroup breathRateViewGroup) {
        this.breathRateViewGroup = breathRateViewGroup;
        breathRateLineChartView = new LineChartView(context);
        this.breathRateViewGroup.addView(breathRateLineChartView);
        return this;
    }

    /**
     * 使状态参数恢复到初始状态
     */
    public void reset() {
        // Clears the mask list in place, which empties the very list the caller passed to
        // setTimeMaskList. All four extremes return to -1, so no point is circled until new ones
        // are set. Chart models and views are kept.
        if (timeMaskList != null) {
            timeMaskList.clear();
        }
        maxHeartRate = -1;
        minHeartRate = -1;
        maxBreathRate = -1;
        minBreathRate = -1;
    }

    /*
     * 补全数据并转换为图表模型，所有的条件变化都要调用本函数
     */
    public void changeView(List<SMBPerMinuteRecord> smbPerMinuteRecords, long startTime, long maxLen, long intervalTime) {
        // Works on the caller's list directly when it has records. fillEmpty adds edge records to
        // it and the conversion truncates each record's time to the minute, so the list must be
        // modifiable and is changed afterwards. The end is always 24 hours after the start,
        // because a fixed constant is added.
        long endTime = startTime + ONE_DAY_TIME_MILLIS;
        List<SMBPerMinuteRecord> realData;
        /*
         * 数据为null时，自动补空数据
         */
        if (smbPerMinuteRecords == null || smbPerMinuteRecords.isEmpty()) {
            // Two records at the day's ends give fillEmpty and the loop something to work on. With
            // a one-minute interval the 1440-slot gap between them is filled as device offline
            // with zero rates.
            realData = new ArrayList<>();
            SMBPerMinuteRecord startRecord = new SMBPerMinuteRecord();
            startRecord.setOccurTime(startTime);
            SMBPerMinuteRecord endRecord = new SMBPerMinuteRecord();
            endRecord.setOccurTime(endTime);
            realData.add(startRecord);
            realData.add(endRecord);
        } else {
            /*
             * 有数据则直接使用
             */
            realData = smbPerMinuteRecords;
        }
        /*
         * 补全数据和图表更新引导尖端
         */
        fillEmpty(realData, startTime, endTime, intervalTime);
        /*
         * 数据转图表模型
         */
        convertDataToChartModel(realData, startTime, intervalTime);
    }

    /*
     * 补头补尾，引导图表正确更新视角
     */
    private void fillEmpty(List<SMBPerMinuteRecord> list, long startTime, long endTime, long intervalTime) {
        // Precondition: the list must hold at least one record, or get(size - 1) throws.
        // changeView always passes at least two records when its input is null or empty. The tail
        // step runs before the head step, so a head insert cannot shift which record is treated
        // as last.
        SMBPerMinuteRecord record = list.get(list.size() - 1);
        // A gap of at least one interval before endTime (the test is greater than interval minus
        // 1) gets a new closing record; a shorter gap moves the last record onto endTime. Example
        // with a one-minute interval: a last record 30 s before the end is moved, since 30000 is
        // not above 59999, while one 2 min before the end is followed by a new record.
        if ((endTime - record.getOccurTime()) > (intervalTime - 1)) {
            SMBPerMinuteRecord newRecord = new SMBPerMinuteRecord();
            newRecord.setOccurTime(endTime);
            list.add(list.size(), newRecord);
        } else {
            record.setOccurTime(endTime);
        }

        // The head mirrors the tail. A first record at least one interval after startTime gets a
        // new record in front of it; otherwise the first record is moved back to startTime.
        record = list.get(0);
        if (record.getOccurTime() - startTime >= intervalTime) {
            SMBPerMinuteRecord newRecord = new SMBPerMinuteRecord();
            newRecord.setOccurTime(startTime);
            // When the first record is exactly one interval in, the new head copies its in-bed and
            // off-bed flags, so the first slot shows the same bed state rather than the new
            // record's default flags.
            if (record.getOccurTime() - startTime == intervalTime) {
                newRecord.setInBed(record.isInBed());
                newRecord.setOffBed(record.isOffBed());
            }
            list.add(0, newRecord);
        } else {
            record.setOccurTime(startTime);
        }
    }

    /*
     * 模型转换核心，生成4个X轴对应的图表模型以及生成一个时间点集合（用于图表模型的生成）
     */
    private void convertDataToChartModel(List<SMBPerMinuteRecord> data, long startTime, long intervalTime) {
        // Walks the records in order. index holds the last filled slot and autoAddTime the time of
        // that slot, and each slot adds one heart point, one breath point, one event column and
        // one posture column. The slot comes from each record's time and only forward gaps are
        // filled, so the records need to be sorted by time. The origin and interval are stored
        // here for the load methods.
        this.startTime = startTime;
        this.intervalTime = intervalTime;
        /*
         * 保存X轴时间标签
         */
        List<AxisValue> axisValues = new ArrayList<>();
        List<Column> eventColumnList = new ArrayList<>();
        List<Column> SlpPosColumnList = new ArrayList<>();
        List<Line> heartLineList = new ArrayList<>();
        List<PointValue> heartPointValueList = new ArrayList<>();
        Line heartLine = new Line();
        List<Line> breathLineList = new ArrayList<>();
        List<PointValue> breathPointValueList = new ArrayList<>();
        Line breathLine = new Line();
        long autoAddTime = startTime;
        // tempTime keeps the record's untruncated time. It labels the record's own columns and is
        // the time checked against the masks for its points.
        long tempTime = 0;
        int index = 0;
        Calendar calendar = Calendar.getInstance();
        for (SMBPerMinuteRecord smbPerMinuteRecord : data) {
            tempTime = smbPerMinuteRecord.getOccurTime();
            /*
             * 把秒和毫秒清零
             */
            calendar.setTime(new Date(smbPerMinuteRecord.getOccurTime()));
            // Truncation writes back into the record, so a second changeView on the same list sees
            // times already aligned to the minute.
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            smbPerMinuteRecord.setOccurTime(calendar.getTimeInMillis());
            /*
             * 与上一个点时间相同时，不新增点，只更新极值点
             */
            if (index != 0 && autoAddTime == smbPerMinuteRecord.getOccurTime()) {
                /*
                 * 当前值为心率极值时，用当前值替换上一个点
                 */
                if (maxHeartRate == smbPerMinuteRecord.getHeartRateCount() || minHeartRate == smbPerMinuteRecord.getHeartRateCount()) {
                    // Reached when a record falls in the same minute as the previous one. No new
                    // slot is made, but a heart extreme in this record rebuilds the last heart
                    // point at the same x with this value, so the extreme and its circle are kept.
                    // Records sharing the first slot are not merged, because index is still 0
                    // there.
                    if (heartPointValueList.size() != 0) {
                        PointValue pointValue = heartPointValueList.get(heartPointValueList.size() - 1);
                        // Removing and generating the point again, rather than editing its Y, also
                        // reruns the extreme-circle check for the replacement.
                        heartPointValueList.remove(pointValue);
                        generateLinePointValue(heartPointValueList, (int) pointValue.getX(), smbPerMinuteRecord.getHeartRateCount(), autoAddTime);
                    }
                }
                // Breath values get the same treatment against the breath extremes.
                if (maxBreathRate == smbPerMinuteRecord.getBreathRateCount() || minBreathRate == smbPerMinuteRecord.getBreathRateCount()) {
                    if (breathPointValueList.size() != 0) {
                        PointValue pointValue = breathPointValueList.get(breathPointValueList.size() - 1);
                        breathPointValueList.remove(pointValue);
                        generateLinePointValue(breathPointValueList, (int) pointValue.getX(), smbPerMinuteRecord.getBreathRateCount(), autoAddTime);
                        //由于新增点可能无法命中对应的Y值最大，所有需要主动赋值
                        breathPointValueList.get(breathPointValueList.size() - 1).setY(smbPerMinuteRecord.getBreathRateCount());
                    }
                }
                // Skipping keeps one point and one column pair per minute and leaves autoAddTime
                // unchanged.
                continue;
            }
            /*
             * X轴刻度的序号
             */
            int newIndex = (int) ((smbPerMinuteRecord.getOccurTime() - startTime) / intervalTime);
            /*
             * 与上一个序号相差大于1时，需要补点
             */
            int supplement = newIndex - index;
            // The slot index counts intervals from the start: with a one-minute interval, a record
            // 150 minutes after the start is slot 150. A jump of more than one slot from index
            // fills the slots between. A jump of 0 or 1, or a backward one, only moves index.
            if (supplement > 1) {
                // Fills slots index+1 to newIndex-1. Example: index 10 and newIndex 13 give
                // supplement 3, so slots 11 and 12 copy this record's rates, bed state and
                // posture. newIndex 30 gives supplement 20, so slots 11 to 29 are marked device
                // offline with zero rates.
                for (int i = 1, ii = supplement; i < ii; i++) {
                    int n = index + i;
                    // autoAddTime steps one interval per filled slot, so each filler column gets
                    // its own time label.
                    autoAddTime += intervalTime;
                    /*
                     * 间隔较短时用当前记录补点，否则按设备离线补点
                     */
                    if (supplement == 2 || supplement == 3 || supplement == 4) {
                        generateLinePointValue(heartPointValueList, n, smbPerMinuteRecord.getHeartRateCount(), autoAddTime);
                        generateLinePointValue(breathPointValueList, n, smbPerMinuteRecord.getBreathRateCount(), autoAddTime);
                        if (smbPerMinuteRecord.isInBed()) {
                            generateEventColumn(n, autoAddTime, eventColumnList, axisValues, IN_BED);
                        } else {
                            generateEventColumn(n, autoAddTime, eventColumnList, axisValues, NO_BODY);
                        }
                        generateEventColumn(n, autoAddTime, SlpPosColumnList, axisValues, getColorIndex(smbPerMinuteRecord));
                    } else {
                        generateEventColumn(n, autoAddTime, SlpPosColumnList, axisValues, DEV_OFF_LINE);
                        generateEventColumn(n, autoAddTime, eventColumnList, axisValues, DEV_OFF_LINE);
                        generateLinePointValue(heartPointValueList, n, 0, autoAddTime);
                        generateLinePointValue(breathPointValueList, n, 0, autoAddTime);
                    }
                }
                // After the fill, index equals newIndex.
                index += supplement;
            } else {
                index = newIndex;
            }
            // Later records are checked against this truncated time to detect a repeated minute.
            autoAddTime = smbPerMinuteRecord.getOccurTime();

            /*
             * 添加事件数据绘图
             */
            int eventColumn = DEV_OFF_LINE;
            if (smbPerMinuteRecord.getTurnOverCount() != 0) {
                eventColumn = TURN_OVER;
            } else if (smbPerMinuteRecord.getBodyMoveCount() != 0) {
                eventColumn = BODY_MOVE;
            } else if (smbPerMinuteRecord.isInBed()) {
                eventColumn = IN_BED;
            } else if (smbPerMinuteRecord.isOffBed()) {
                eventColumn = NO_BODY;
            }

            // The record's own slot uses its original time, so the labels and the mask check see
            // the seconds that truncation removed.
            generateLinePointValue(heartPointValueList, index, smbPerMinuteRecord.getHeartRateCount(), tempTime);
            generateLinePointValue(breathPointValueList, index, smbPerMinuteRecord.getBreathRateCount(), tempTime);
            generateEventColumn(index, tempTime, eventColumnList, axisValues, eventColumn);
            // Each generateEventColumn call also appends an axis value, so every slot adds two
            // labels at the same index, one for each column list.
            generateEventColumn(index, tempTime, SlpPosColumnList, axisValues, getColorIndex(smbPerMinuteRecord));
        }

        /*
         * 设置呼吸率视图的Y最大值和X的最大值
         */
        setChartViewPort(breathRateLineChartView,maxBreathRate,60 * 24);
        /*
         * 初始化需要使用的对象
         */
        initLine(heartLineList, heartLine, heartPointValueList, Color.parseColor("#FF5555"));
        initLine(breathLineList, breathLine, breathPointValueList, Color.parseColor("#627af7"));

        // New data objects are made on every call, so the load methods' identity check fails after
        // a conversion and each view is set up again.
        heartRateLineData = new LineChartData(heartLineList);
        breathRateLineData = new LineChartData(breathLineList);

        eventData = new ColumnChartData(eventColumnList);
        slpPosData = new ColumnChartData(SlpPosColumnList);
        eventData.setStacked(false);
        eventData.setStacked(false);
        slpPosData.setFillRatio(1);
        slpPosData.setFillRatio(1);
        // All four charts share the one bottom label list built in the loop; only the line charts
        // get the gray grid axis on the left.
        initAxis(heartRateLineData, axisValues, true, startTime);
        initAxis(breathRateLineData, axisValues, true, startTime);
        initAxis(eventData, axisValues, false, startTime);
        initAxis(slpPosData, axisValues, false, startTime);
        // Masks go only onto the heart-rate data, and their height comes from the heart-rate
        // maximum.
        setMask(heartRateLineData, startTime, intervalTime, maxHeartRate);

        // Time masks are cleared after every conversion, so setTimeMaskList applies only to the
        // next changeView. The extremes stay: the heart- and breath-rate views loaded next take
        // their height from them.
        if (timeMaskList != null) {
            timeMaskList.clear();
        }
    }


    /*
     * 通过体位构造对应列值
     */
    private int getColorIndex(SMBPerMinuteRecord smbPerMinuteRecord) {
        // Maps slpPos 1, 2 and 3 to the three posture codes. Any other value gives TURN_OVER when
        // the record has a turn-over, else DEV_OFF_LINE. The result indexes colors, which covers
        // codes 0 to 7.
        switch (smbPerMinuteRecord.getSlpPos()) {
            case 1:
                return LIE_SUPINE;
            case 2:
                return LEFT_LATERAL_POSITION;
            case 3:
                return RIGHT_LATERAL_POSITION;
            default:
                if (smbPerMinuteRecord.getTurnOverCount() != 0) {
                    return TURN_OVER;
                }
                return DEV_OFF_LINE;
        }
    }

    /**
     * Removing the container's children first detaches this view if it already sits here, so it is
     * reused. A view still held by another parent is replaced, because an Android view can have
     * only one parent.
     */
    public void loadEventColumnChartView(ViewGroup eventViewGroup) {
        eventViewGroup.removeAllViews();

        if (eventColumnChartView == null || eventColumnChartView.getParent() != null) {
            eventColumnChartView = new ColumnChartView(context);
        }
        eventViewGroup.addView(eventColumnChartView);
        /*
         * 判断是否需要重绘图元
         */
        if (eventData != null && eventColumnChartView.getChartData() == eventData) {
            /*
             * 数据未变，直接重绘
             */
            ViewCompat.postInvalidateOnAnimation(eventColumnChartView);
        } else {
            // For new data, the maximum and current viewport cover slots 0 to 1440 and a height of
            // 15, above the columns' fixed height of 12. Viewport calculation is turned off before
            // the data is set.
            setChartViewPort(eventColumnChartView,15,24*60);
            eventColumnChartView.setViewportCalculationEnabled(false);
            eventColumnChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
            eventColumnChartView.setMaxZoom(MAX_ZOOM);
            eventColumnChartView.setChartData(eventData);
        }
    }

    /**
     * Follows the same reuse and setup rules as the event view, applied to the posture column
     * data.
     */
    public void loadSlpPosColumnChartView(ViewGroup slpPosViewGroup) {
        slpPosViewGroup.removeAllViews();

        if (slpPosColumnChartView == null || slpPosColumnChartView.getParent() != null) {
            slpPosColumnChartView = new ColumnChartView(context);
        }
        slpPosViewGroup.addView(slpPosColumnChartView);
        /*
         * 判断是否需要重绘图元
         */
        if (slpPosData != null && slpPosColumnChartView.getChartData() == slpPosData) {
            /*
             * 数据未变，直接重绘
             */
            ViewCompat.postInvalidateOnAnimation(slpPosColumnChartView);
        } else {
            setChartViewPort(slpPosColumnChartView,15,24*60);
            slpPosColumnChartView.setViewportCalculationEnabled(false);
            slpPosColumnChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
            slpPosColumnChartView.setMaxZoom(MAX_ZOOM);
            slpPosColumnChartView.setChartData(slpPosData);
        }
    }

    /**
     * Besides the fixed full-day range, a full setup applies the stored external viewport when one
     * was set, converted with the start and interval of the last changeView. The height comes from
     * maxHeartRate, so the extremes must be set before this call.
     */
    public void loadHeartRateLineChartView(ViewGroup heartRateViewGroup) {
        /*
         * 清楚视图上的其他图元，避免被遮挡
         */
        heartRateViewGroup.removeAllViews();
        /*
         * 视图不存在或已有父容器时重新创建
         */
        if (heartRateLineChartView == null || heartRateLineChartView.getParent() != null) {
            heartRateLineChartView = new LineChartView(context);
        }
        heartRateViewGroup.addView(heartRateLineChartView);
        /*
         * 数据未变时仅重绘
         */
        if (heartRateLineData != null && heartRateLineChartView.getChartData() == heartRateLineData) {
            ViewCompat.postInvalidateOnAnimation(heartRateLineChartView);
        } else {
            /*
             *设置可视区域范围
             */
            setChartViewPort(heartRateLineChartView,maxHeartRate,24 * 60);
            setCurrentViewport(heartRateLineChartView, startTime, intervalTime);
            heartRateLineChartView.setViewportCalculationEnabled(false);
            heartRateLineChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
            heartRateLineChartView.setMaxZoom(MAX_ZOOM);
            heartRateLineChartView.setChartData(heartRateLineData);
        }
    }

    /**
     * Shows the heart-rate line data in a separate view. Because that data object is shared with
     * the heart-rate view, the identity check compares against heartRateLineData. No external
     * viewport is applied, and the flag is set only on a full setup.
     */
    public void loadLightDeepSleepLineChartView(ViewGroup heartRateViewGroup) {
        /*
         * 清楚视图上的其他图元，避免被遮挡
         */
        heartRateViewGroup.removeAllViews();
        /*
         * 视图不存在或已有父容器时重新创建
         */
        if (lightDeepSleepLineChartView == null || lightDeepSleepLineChartView.getParent() != null) {
            lightDeepSleepLineChartView = new LineChartView(context);
        }
        heartRateViewGroup.addView(lightDeepSleepLineChartView);
        /*
         * 数据未变时仅重绘
         */
        if (heartRateLineData != null && lightDeepSleepLineChartView.getChartData() == heartRateLineData) {
            ViewCompat.postInvalidateOnAnimation(lightDeepSleepLineChartView);
        } else {
            /*
             *设置可视区域范围
             */
            setChartViewPort(lightDeepSleepLineChartView,maxHeartRate,24 * 60);
            lightDeepSleepLineChartView.setViewportCalculationEnabled(false);
            lightDeepSleepLineChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
            lightDeepSleepLineChartView.setMaxZoom(MAX_ZOOM);
            lightDeepSleepLineChartView.setChartData(heartRateLineData);
            islightDeep = true;
        }
    }

    /**
     * Works as the heart-rate view does, with maxBreathRate giving the height.
     */
    public void loadBreathRateLineChartView(ViewGroup breathRateViewGroup) {
        /*
         * 清楚视图上的其他图元，避免被遮挡
         */
        breathRateViewGroup.removeAllViews();
        /*
         * 视图不存在或已有父容器时重新创建
         */
        if (breathRateLineChartView == null || breathRateLineChartView.getParent() != null) {
            breathRateLineChartView = new LineChartView(context);
        }

        breathRateViewGroup.addView(breathRateLineChartView);
        /*
         * 数据未变时仅重绘
         */
        if (breathRateLineData != null && breathRateLineChartView.getChartData() == breathRateLineData) {
            ViewCompat.postInvalidateOnAnimation(breathRateLineChartView);
        } else {
            setChartViewPort(breathRateLineChartView,maxBreathRate,24 * 60);
            setCurrentViewport(breathRateLineChartView, startTime, intervalTime);
            breathRateLineChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
            breathRateLineChartView.setViewportCalculationEnabled(false);
            breathRateLineChartView.setMaxZoom(MAX_ZOOM);
            breathRateLineChartView.setChartData(breathRateLineData);
        }
    }


    /*
     * 设置图标的可视区范围
     */
    public void setCurrentViewport(LineChartView chartView, long startTime, long intervalTime) {
        // Turns the stored millisecond range into slot indices using the given origin and slot
        // width; the rate bounds pass through unchanged. Example: a left edge two hours after
        // startTime with a one-minute interval gives 120. The load methods call this after
        // setChartViewPort, so it narrows the full-day current viewport set there. Nothing happens
        // when no viewport was stored.
        if (currentViewport == null) {
            return;
        }
        Viewport viewport = new Viewport();
        viewport.left = ((currentViewport.left - startTime) / intervalTime);
        viewport.right = ((currentViewport.right - startTime) / intervalTime);

        viewport.top = currentViewport.top;
        viewport.bottom = currentViewport.bottom;
        chartView.setCurrentViewport(viewport);
    }

    /**
     * 创建x轴初值
     */
    public void initInitXAxisValue(final long startTime, @NonNull final Axis xAxis) {
        // Builds seven labels every four hours, from startTime to 24 hours later. They sit at
        // minute offsets 0, 240 and on up to 1440, so they line up with slots only for a
        // one-minute interval. Labels are HH:mm in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CANADA);
        // 间隔4小时
        final long interval = 240 * 60 * 1000L;
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < 7; ++i) {
            long currentTime = startTime + i * interval;
            AxisValue value = new AxisValue((currentTime - startTime) / ONE_MINUTE).
                    setLabel(simpleDateFormat.format(new Date(currentTime)));
            axisValues.add(value);
            // Each label position is written to the error log under the tag Number.
            Log.e("Number", "" + value.getValue());
        }

        xAxis.setInitAxisValue(axisValues);
    }

    /*
     * line初始化
     */
    private void initLine(List<Line> chartLineList, Line chartLine, List<PointValue> chartLineData, @ColorInt int lineColor) {
        // Binds the points to the line, styles it and adds it to the list that becomes the chart's
        // line data.
        if (chartLineList == null) {
            return;
        }
        chartLine.setValues(chartLineData);
        initLineStyle(chartLine, lineColor);
        chartLineList.add(chartLine);
    }

    /*
     * 设置图表显示和可视区域范围
     */
    private void setChartViewPort(Chart chart,int maxHeightValue,int maxWidthValue) {
        // Sets the maximum and the current viewport to the same box, from 0 to maxWidthValue
        // across and from 0 to maxHeightValue up, so the chart starts fully zoomed out. If the
        // extreme is still -1, the top is -1. A null chart, such as a view never attached, is
        // skipped.
        if (chart == null) {
            return;
        }
        /*
         * 设置显示区域
         */
        Viewport maxViewport = new Viewport();
        maxViewport.bottom = 0;
        maxViewport.left = 0;
        maxViewport.right = maxWidthValue;
        maxViewport.top = maxHeightValue;
        chart.setMaximumViewport(maxViewport);
        chart.setCurrentViewport(maxViewport);
    }

    /*
     * Axis初始化
     */
    public void initAxis(ChartData chartData, List<AxisValue> xAxisValuesList, boolean lineChart, long startTime) {
        // Each call builds new Axis objects; only the label list is shared among the charts.
        if (chartData == null) {
            return;
        }
        Axis bottomAxis = new Axis();
        bottomAxis.setMaxLabelChars(5);
        bottomAxis.setValues(xAxisValuesList);
        bottomAxis.setHasLines(true);
        bottomAxis.setShortLine(true);
        initInitXAxisValue(startTime, bottomAxis);
        Axis rightAxis = new Axis();
        rightAxis.setTextColor(Color.WHITE);
        /*
         * 网格属性
         */
        Axis bottomAxis2 = new Axis().setTextColor(Color.parseColor("#818384"))
                .setHasLines(true);
        /*
         * 设置坐标
         */
        chartData.setAxisXBottom(bottomAxis);
        // The later setMaxLabelChars(5) on the right axis replaces this value of 2.
        rightAxis.setMaxLabelChars(2);
        chartData.setAxisYRight(rightAxis);
        bottomAxis2.setMaxLabelChars(5);
        rightAxis.setMaxLabelChars(5);
        // For column charts, the same right-axis object is also set as the left axis.
        if (lineChart) {
            chartData.setAxisYLeft(bottomAxis2);
        } else {
            chartData.setAxisYLeft(rightAxis);
        }
    }


    /*
     * 遮罩初始化
     */
    public void setMask(LineChartData chartData, long startTime, long interValueTime, int maxHeartRate) {
        // Turns each time mask into a box from 0 up to maxHeartRate minus 10, and across from the
        // mask's start slot to its end slot, with a matching list of colors. Example: a mask from
        // 60 to 90 minutes after startTime with a one-minute interval covers slots 60 to 90. With
        // no masks, no mask is set.
        if (timeMaskList == null || timeMaskList.size() == 0) {
            return;
        }
        List<Viewport> viewportList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        for (TimeMask timeMask : timeMaskList) {
            Viewport viewport = new Viewport();
            viewport.bottom = 0;
            viewport.top = maxHeartRate - 10;
            viewport.left = (timeMask.getMaskStartTime() - startTime) / interValueTime;
            viewport.right = (timeMask.getMaskEndTime() - startTime) / interValueTime;
            viewportList.add(viewport);
            colorList.add(timeMask.getColor());
        }
        Mask mask = new Mask();
        mask.setViewportColor(colorList);
        mask.setViewportList(viewportList);
        chartData.setMask(mask);
    }


    /**
     * The bounds are exclusive, so a time equal to a mask's start or end counts as outside it. Any
     * single mask that contains the time is enough.
     */
    public boolean isInTimeMask(long timeMillis) {
        if (timeMaskList == null || timeMaskList.size() == 0) {
            return false;
        }
        for (TimeMask timeMask : timeMaskList) {
            if (timeMask.getMaskEndTime() > timeMillis && timeMask.getMaskStartTime() < timeMillis) {
                return true;
            }
        }
        return false;
    }

    /*
     * 添加Line点，并对极值部分的样式进行设置和处理
     */
    private void generateLinePointValue(List<PointValue> pointValueList, int index, int count, long tempTime) {
        // Always appends a point at (index, count). Only a value equal to one of the four extremes
        // and outside every time mask gets a circle. The test does not know which list it fills,
        // so a breath value equal to a heart extreme is circled too. The checks run max heart, max
        // breath, min heart, and anything left is min breath, so when extremes share a value the
        // first match picks the color.
        if (pointValueList == null) {
            return;
        }
        PointValue pointValue = new PointValue();
        pointValue.set(index, count);
        pointValueList.add(pointValue);

        if (pointValue.getY() != maxHeartRate&&pointValue.getY() != minHeartRate&&pointValue.getY() != maxBreathRate&&pointValue.getY() != minBreathRate) {
            return;
        }

        // Extremes inside a masked period stay unmarked.
        if (isInTimeMask(tempTime)) {
            return;
        }
        if (pointValue.getY() == maxHeartRate) {
            pointValue.setMaxCircleColor(maxHeartRateCircleColor);
        } else if(pointValue.getY() == maxBreathRate) {
            pointValue.setMaxCircleColor(maxBreathRateCircleColor);
        } else if (pointValue.getY() == minHeartRate) {
            pointValue.setMinCircleColor(minHeartRateCircleColor);
        } else  {
            pointValue.setMinCircleColor(minBreathRateCircleColor);
        }

        pointValue.setHasCircle(true);
    }


    /*
     * 设置列数据
     */
    private void generateEventColumn(int currentIndex, long timeMillis, List<Column> columnList, List<AxisValue> axisValueList, int eventColumn) {
        // Every column is one subcolumn of height 12 colored by eventColumn, which must be 0 to 7
        // to index colors. The axis label is timeMillis as HH:mm, placed at currentIndex.
        if (columnList == null) {
            return;
        }
        axisValueList.add(new AxisValue(currentIndex).setLabel(simpleDateFormat.format(new Date(timeMillis))));
        List<SubcolumnValue> valueList = new ArrayList<>();
        valueList.add(new SubcolumnValue(12, colors[eventColumn]));
        Column column = new Column(valueList);
        column.setHasLabels(false);
        column.setHasLabelsOnlyForSelected(false);
        columnList.add(column);
    }

    /*
     * Line风格初始化
     */
    private void initLineStyle(Line line, @ColorInt int lineColor) {
        // Gives a filled, straight line of width 1, with no point markers and no labels.
        line.setColor(lineColor);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(true);
        line.setStrokeWidth(1);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(false);
        line.setPointColor(lineColor);
    }


    /**
     * These four setters replace entries 0 to 3 of colors. Columns copy the color value when they
     * are built, so set these before changeView; the touch listener compares against the array as
     * it is at touch time.
     */
    public SmbPerDayChartHandler setNobodyColor(@ColorInt int color) {
        colors[0] = color;
        return this;
    }

    public SmbPerDayChartHandler setInbedColor(@ColorInt int color) {
        colors[1] = color;
        return this;
    }

    public SmbPerDayChartHandler setBodyMoveColor(@ColorInt int color) {
        colors[2] = color;
        return this;
    }

    public SmbPerDayChartHandler setDevOffLineColor(@ColorInt int color) {
        colors[3] = color;
        return this;
    }


    public SmbPerDayChartHandler setHeartLineColor(@ColorInt int heartLineColor) {
        this.heartLineColor = heartLineColor;
        return this;
    }

    public SmbPerDayChartHandler setBreathLineColor(@ColorInt int breathLineColor) {
        this.breathLineColor = breathLineColor;
        return this;
    }

    public List<TimeMask> getTimeMaskList() {
        return timeMaskList;
    }

    /**
     * Keeps the caller's list itself. reset and every changeView clear it, so masks must be set
     * again before each conversion.
     */
    public void setTimeMaskList(List<TimeMask> timeMaskList) {
        this.timeMaskList = timeMaskList;
    }

    public SmbPerDayChartHandler setSmbClickListener(SmbClickListener listener) {
        smbClickListener = listener;
        return this;
    }

    /*
     * 设置心率极值
     */
    public SmbPerDayChartHandler setHeartRateExtreme(int minHeartRate, int maxHeartRate) {
        // Set the extremes before changeView. They pick the circled points and the mask height
        // during conversion, and the heart view's height at load time.
        this.minHeartRate = minHeartRate;
        this.maxHeartRate = maxHeartRate;
        return this;
    }

    /**
     * Breath extremes work like the heart ones and set the breath view's viewport height.
     */
    public SmbPerDayChartHandler setBreatheRateExtreme(int minBreathRate, int maxBreathRate) {
        this.minBreathRate = minBreathRate;
        this.maxBreathRate = maxBreathRate;
        return this;
    }

    /*
     * 设置最大和最小心率点的颜色
     */
    public SmbPerDayChartHandler setHeartRateExtremeCircleColor(@ColorInt int minHeartRateCircleColor, @ColorInt int maxHeartRateCircleColor) {
        // Affects only the points built after this call.
        this.minHeartRateCircleColor = minHeartRateCircleColor;
        this.maxHeartRateCircleColor = maxHeartRateCircleColor;
        return this;
    }

    /**
     * Only stored here; it is applied when a heart or breath view is next set up with new data.
     */
    public void setCurrentViewport(SmbChartViewPort<Long, Float> currentViewport) {
        this.currentViewport = currentViewport;
    }

    /*
     * 列的点击事件
     * 三部曲：
     * 1.设置监听器
     * 2.判断前的校验
     * 3.按照点击的颜色分情况处理
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {
        /**
         * Finds the category by comparing the touched color with colors 0 to 4 in order, so when
         * two categories share a color the earlier one is reported. Posture colors 5 to 7 report
         * nothing unless they equal one of those. The first argument passed to onClick is always
         * 0.
         */
        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            if (smbClickListener == null) {
                return;
            }
            if (value.getColor() == colors[0]) {
                smbClickListener.onClick(0, NO_BODY);
            } else if (value.getColor() == colors[1]) {
                smbClickListener.onClick(0, IN_BED);
            } else if (value.getColor() == colors[2]) {
                smbClickListener.onClick(0, BODY_MOVE);
            } else if (value.getColor() == colors[3]) {
                smbClickListener.onClick(0, DEV_OFF_LINE);
            } else if (value.getColor() == colors[4]) {
                smbClickListener.onClick(0, TURN_OVER);
            }
        }

        @Override
        public void onValueDeselected() {

        }
    }

    public int getMaxBreathRate() {
        return maxBreathRate;
    }

    /**
     * Changes only the maximum, which later sets the breath view's height and the points that get
     * circled.
     */
    public void setMaxBreathRate(int maxBreathRate) {
        this.maxBreathRate = maxBreathRate;
    }

    public int getMinBreathRate() {
        return minBreathRate;
    }

    public void setMinBreathRate(int minBreathRate) {
        this.minBreathRate = minBreathRate;
    }
}
