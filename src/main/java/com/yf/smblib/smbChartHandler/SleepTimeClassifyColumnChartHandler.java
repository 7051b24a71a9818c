/*
 * Draws each sleep record as a stacked column of deep sleep, light sleep and a transparent filler
 * that tops the column up to the full axis height, and overlays a line of deep-sleep percentage
 * scaled onto a right axis labelled 0% to 100%. loadView attaches the legend and the chart view to
 * the container and rebuilds the chart only when a new view was created or a different model
 * object is passed. initChartData runs initAxis first because generateYAxisValue sets viewport.top
 * and viewport.bottom, which initRightAxis, generateColumn and generatePointValue all read. The
 * lineList field is cleared by transformChartModel and filled by generatePointValue, then handed
 * to the line part of the combo data.
 */
package com.yf.smblib.smbChartHandler;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.widget.LinearLayout;

import chartsLib.gesture.ContainerScrollType;
import chartsLib.model.Axis;
import chartsLib.model.AxisLine;
import chartsLib.model.AxisValue;
import chartsLib.model.ChartData;
import chartsLib.model.Column;
import chartsLib.model.ComboLineColumnChartData;
import chartsLib.model.Line;
import chartsLib.model.PointValue;
import chartsLib.model.SubcolumnValue;
import chartsLib.view.ComboLineColumnChartView;

import com.yf.smblib.R;
import com.yf.smblib.domain.chartModel.Point;
import com.yf.smblib.domain.chartModel.SleepTime;
import com.yf.smblib.domain.chartModel.SmbSleepTimeDuration;
import com.yf.smblib.utils.QinKeShiLegendHelper;

import java.util.ArrayList;
import java.util.List;

public class SleepTimeClassifyColumnChartHandler extends AbstractSmbChartHandler implements SmbChartLoader<SleepTime> {

    /**
     * Model from the last rebuild, compared by reference in loadView to decide whether the chart
     * data must be rebuilt.
     */
    protected SleepTime sleepTime;
    /**
     * Holds the single percentage line once transformChartModel has run, and stays empty when
     * there are no points; setting it to null turns the line off, because transformChartModel and
     * generatePointValue both check for null.
     */
    protected List<Line> lineList = new ArrayList<Line>();

    protected ComboLineColumnChartData comboLineColumnChartData;
    protected ComboLineColumnChartView comboLineColumnChartView;

    /**
     * 初始化x轴y轴上的数据
     * 覆盖了父类方法
     *
     * @param chartData
     */
    @Override
    void initAxis(ChartData chartData) {

        initEmptyRightAxis(chartData);

        List<AxisValue> xValues = generateXAxisValue(sleepTime.getSmbChartViewPort().left, sleepTime.getSmbChartViewPort().right, sleepTime.getSmbChartViewPort().xStep);
        // Besides building labels, this sets viewport.top to the span in whole hours and
        // viewport.bottom to 0, so it must run before initRightAxis below and before any column is
        // built.
        List<AxisValue> yValues = generateYAxisValue(sleepTime.getSmbChartViewPort().bottom, sleepTime.getSmbChartViewPort().top, sleepTime.getSmbChartViewPort().yStep);
        Axis axisX = new Axis();
        axisX.setShortLine(true);
        axisX.setHasLines(true);

        setInitAxisValues(xValues, axisX);

        axisX.setValues(xValues);
        Axis axisY = new Axis();
        axisY.setHasLines(false);
        axisY.setMaxLabelChars(4);
        axisY.setValues(yValues);

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        // 添加高低障碍
        List<AxisLine> axisLineList = new ArrayList<AxisLine>();
        AxisLine axisLineMax = new AxisLine();
        // The model's extreme max and min are drawn as two unlabelled horizontal lines on the left
        // axis.
        axisLineMax.setAxisValue(new AxisValue(sleepTime.getExtreme().max).setLabel(""));
        axisLineList.add(axisLineMax);

        AxisLine axisLineMin = new AxisLine();
        axisLineMin.setAxisValue(new AxisValue(sleepTime.getExtreme().min).setLabel(""));
        axisLineList.add(axisLineMin);
        axisY.setAxisLineList(axisLineList);

        // 初始化右轴
        initRightAxis(chartData);

    }

    /**
     * 初始化右轴
     *
     * @param chartData
     */
    public void initRightAxis(ChartData chartData) {
        // Full axis height in hours; the eleven ticks split it into tenths, so with a height of 12
        // the tick at 6.0 is labelled 50%, which matches how generatePointValue scales
        // percentages.
        float heightUnit = viewport.top - viewport.bottom;
        List<AxisValue> axisValueList = new ArrayList<AxisValue>();
        for (int i = 0; i < 11; i++) {
            AxisValue axisValue = new AxisValue(i * heightUnit / 10);
            axisValue.setLabel(String.valueOf(i * 10) + "%");
            axisValueList.add(axisValue);
        }
        Axis axisRight = new Axis();
        axisRight.setHasLines(false);
        axisRight.setMaxLabelChars(4);
        axisRight.setValues(axisValueList);
        chartData.setAxisYRight(axisRight);
    }

    public List<AxisValue> generateYAxisValue(long start, long end, int step) {
        // The millisecond span is cut to whole hours by the int cast, so 16.5 hours gives 16;
        // labels run from 0 to that total in steps of step with an "h" suffix.
        float total = (int) ((end - start) / ONE_HOUR_TIMEMILLIS);
        viewport.top = total;
        viewport.bottom = 0;
        return generateLabelList(0, (int) total, step, LABEL_TYPE.HOUR);
    }

    @Override
    void initChartData() {
        comboLineColumnChartData = new ComboLineColumnChartData();
        // 初始化坐标轴
        initAxis(comboLineColumnChartData);

        // x轴左右各留出半格
        viewport.left -= 0.5f;
        viewport.right += 0.5f;

        // Maximum and current viewport are both set to the widened range, so the chart opens
        // showing every column.
        comboLineColumnChartView.setMaximumViewport(viewport);
        comboLineColumnChartView.setCurrentViewport(viewport);

        comboLineColumnChartData.getColumnChartData().setColumns(transformChartModel());
        // Stacking makes each column's sub-values pile up in order: deep, light, then the
        // transparent filler.
        comboLineColumnChartData.getColumnChartData().setStacked(true);
        // lineList was filled while transformChartModel ran two lines above.
        comboLineColumnChartData.getLineChartData().setLines(lineList);

        comboLineColumnChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        comboLineColumnChartView.setViewportCalculationEnabled(true);


        comboLineColumnChartView.startDataAnimation(1000);

        comboLineColumnChartView.setChartData(comboLineColumnChartData);

    }

    @Override
    List transformChartModel() {
        // Clearing stops a reload from appending a second set of points; the null check covers
        // handlers that switch the line off.
        if (lineList != null) {
            lineList.clear();
        }
        List<Column> list = new ArrayList<Column>();
        List<Point<Long, SmbSleepTimeDuration>> pointList = sleepTime.getPointList();
        int size = pointList.size();
        for (int i = 0; i < size; i++) {
            Point<Long, SmbSleepTimeDuration> point = pointList.get(i);
            list.add(generateColumn(point));
            // The line point uses the list index i as its x, the same position its column gets, so
            // points sit over their columns.
            generatePointValue(i, point.getY());
        }
        return list;
    }

    public void generatePointValue(int i, SmbSleepTimeDuration smbSleepTimeDuration) {
        if (lineList == null) {
            return;
        }
        // Percent per axis unit: with a 16-hour axis, step is 100/16 = 6.25, so 50% plots at 8,
        // on the right axis's 50% tick.
        float step = 100 / (viewport.top - viewport.bottom);
        // The line is created once per rebuild, even if every point is later skipped.
        if (lineList.size() == 0) {
            Line line = new Line();
            line.setColor(context.getResources().getColor(R.color.shape_circle_middling));
            line.setHasLines(true);
            line.setHasPoints(true);
            line.setStrokeWidth(2);
            line.setValues(new ArrayList<PointValue>());
            lineList.add(line);
        }

        // Records with no sleep at all get no line point, so the line's values leave that index
        // out.
        if (smbSleepTimeDuration.getDeepSleepTime() == 0 && smbSleepTimeDuration.getLightSleepTime() == 0) {
            return;
        }
        float percent = 0L;
        if (smbSleepTimeDuration.getDeepSleepTime() + smbSleepTimeDuration.getLightSleepTime() != 0) {
            // Deep share of total sleep: 2 h deep and 6 h light give 2 / 8 * 100 = 25%, which on a
            // 16-hour axis plots at 25 / 6.25 = 4.
            percent = (float) (smbSleepTimeDuration.getDeepSleepTime()) / ((float) (smbSleepTimeDuration.getDeepSleepTime()) + smbSleepTimeDuration.getLightSleepTime()) * 100;
        }

        System.out.println("smbSleepTimeDuration.getDeepSleepTime()" + smbSleepTimeDuration.getDeepSleepTime());
        System.out.println("smbSleepTimeDuration.getLightSleepTime()" + smbSleepTimeDuration.getLightSleepTime());
        System.out.println("percent::" + percent);

        System.out.println("percent::" + percent / step);
        PointValue pointValue = new PointValue();
        pointValue.setTarget(i, percent / step);
        pointValue.setHasCircle(true);
        pointValue.setMaxCircleColor(context.getResources().getColor(R.color.shape_circle_middling));
        lineList.get(0).getValues().add(pointValue);
    }

    @Override
    void addLegend(LinearLayout llLegend) {
        qinKeShiLegendHelper = new QinKeShiLegendHelper(llLegend);
        // Three entries whose drawables line up with the colours used for deep sleep, light sleep
        // and the percentage line.
        qinKeShiLegendHelper.setLegend_1(R.string.smb_chart_deep_sleep, R.drawable.circle_excellent) // 深睡
                .setLegend_2(R.string.smb_chart_light_sleep, R.drawable.circle_good) // 浅睡
                .setLegend_3(R.string.smb_chart_deep_rate, R.drawable.circle_middling); // 深睡率
    }

    public Column generateColumn(Point<Long, SmbSleepTimeDuration> point) {
        SmbSleepTimeDuration smbSleepTimeDuration = point.getY();
        // Millisecond durations become hours so they share the left axis scale.
        float deepSleepTime = smbSleepTimeDuration.getDeepSleepTime() / (float) ONE_HOUR_TIMEMILLIS;
        float lightSleepTime = smbSleepTimeDuration.getLightSleepTime() / (float) ONE_HOUR_TIMEMILLIS;
        SubcolumnValue subcolumnValue_deep = new SubcolumnValue();
        subcolumnValue_deep.setColor(context.getResources().getColor(R.color.shape_circle_excellent));
        subcolumnValue_deep.setTarget(deepSleepTime);

        SubcolumnValue subcolumnValue_light = new SubcolumnValue();
        subcolumnValue_light.setColor(context.getResources().getColor(R.color.shape_circle_good));
        subcolumnValue_light.setTarget(lightSleepTime);

        SubcolumnValue subcolumnValue_blank = new SubcolumnValue();
        // Filler height is the axis height minus both sleep parts: on a 12-hour axis with 2 h deep
        // and 5 h light it is 5, so the column reaches the top.
        subcolumnValue_blank.setTarget(viewport.top - viewport.bottom - deepSleepTime - lightSleepTime);
        subcolumnValue_blank.setColor(Color.TRANSPARENT);
        subcolumnValue_blank.setDarkenColor(Color.TRANSPARENT);

        List<SubcolumnValue> subcolumnValueList = new ArrayList<SubcolumnValue>();
        subcolumnValueList.add(subcolumnValue_deep);
        subcolumnValueList.add(subcolumnValue_light);
        subcolumnValueList.add(subcolumnValue_blank);
        Column column = new Column();
        column.setValues(subcolumnValueList);
        return column;
    }

    @Override
    public void loadView(SleepTime sleepTime, LinearLayout llHasChartData) {
        // The container is emptied on every call; the legend is added before the chart view.
        llHasChartData.removeAllViews();
        context = llHasChartData.getContext();

        boolean isNeedInit = false;
        // An existing view is reused only when it has no parent, which holds after removeAllViews
        // above if it last sat in this same container; otherwise a new view is made and the data
        // must be built.
        if (comboLineColumnChartView != null && comboLineColumnChartView.getParent() == null) {

        } else {
            comboLineColumnChartView = new ComboLineColumnChartView(context);
            isNeedInit = true;
        }
        addLegend(llHasChartData);
        llHasChartData.addView(comboLineColumnChartView);

        // Reference comparison: passing the same object again only redraws, so changes made inside
        // that object are not rebuilt.
        if (this.sleepTime == sleepTime && !isNeedInit) {
            ViewCompat.postInvalidateOnAnimation(comboLineColumnChartView);
            return;
        }
        this.sleepTime = sleepTime;

        initChartData();
    }
}
