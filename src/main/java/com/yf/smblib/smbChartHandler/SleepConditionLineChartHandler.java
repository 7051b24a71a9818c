/*
 * Draws sleep quality over a time range as a line chart. loadView clears the container, reuses or
 * recreates the view, and adds the legend. It rebuilds data only when the input object or the view
 * changed. initChartData fills the axes and viewport first, then the lines. transformChartModel
 * splits the points into runs, and any point with an empty quality breaks the line. Quality
 * strings map to Y levels 1 to 4.
 */
package com.yf.smblib.smbChartHandler;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import chartsLib.gesture.ContainerScrollType;
import chartsLib.model.Axis;
import chartsLib.model.AxisValue;
import chartsLib.model.ChartData;
import chartsLib.model.Line;
import chartsLib.model.LineChartData;
import chartsLib.model.PointValue;
import chartsLib.view.LineChartView;

import com.yf.smblib.R;
import com.yf.smblib.domain.chartModel.Point;
import com.yf.smblib.domain.chartModel.SmbSleepCondition;
import com.yf.smblib.utils.QinKeShiLegendHelper;

import java.util.ArrayList;
import java.util.List;

public class SleepConditionLineChartHandler extends AbstractSmbChartHandler implements SmbChartLoader<SmbSleepCondition> {

    private LineChartView lineChartView;
    private LineChartData lineChartData;
    private SmbSleepCondition sleepCondition;

    @Override
    void initAxis(ChartData chartData) {
        // The X step is fixed at 24 hours, so each X unit is one day. generateXAxisValue sets
        // viewport left and right, and generateYAxisValue sets top and bottom.
        initEmptyRightAxis(chartData);
        //生成X轴label值并设置viewPort
        List<AxisValue> xAxisValues = generateXAxisValue(sleepCondition.getStartTime(), sleepCondition.getEndTime(), 24);
        List<AxisValue> yAxisValues = generateYAxisValue();
        Axis axisX = new Axis();
        axisX.setShortLine(true);//让X轴标签，显示稍微靠右些
        axisX.setHasLines(true);
        axisX.setValues(xAxisValues);

        setInitAxisValues(xAxisValues, axisX);//设置作标轴label间隔

        Axis axisY = new Axis();
        axisY.setMaxLabelChars(4);
        axisY.setValues(yAxisValues);
        axisY.setHasLines(true);

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);
    }

    /**
     * Values 1 to 4 carry the same quality labels that getY maps to, and 0 stays blank.
     */
    List<AxisValue> generateYAxisValue(){
        List<AxisValue> yAxisValues = new ArrayList<>();
        yAxisValues.add(new AxisValue(0).setLabel(""));
        yAxisValues.add(new AxisValue(1).setLabel(context.getString(R.string.smb_chart_bad)));
        yAxisValues.add(new AxisValue(2).setLabel(context.getString(R.string.smb_chart_middling)));
        yAxisValues.add(new AxisValue(3).setLabel(context.getString(R.string.smb_chart_good)));
        yAxisValues.add(new AxisValue(4).setLabel(context.getString(R.string.smb_chart_excellent)));
        //填充图表显示留白负空间，使得图表(开始和结束)不靠边
        //Y轴，需要显示0到4，上方多显示1个值
        viewport.top = 5 ;
        viewport.bottom = 0;
        return yAxisValues;
    }



    @Override
    void initChartData() {
        if (null == lineChartData) {
            lineChartData = new LineChartData();
        }
        // Must run before the viewport is given to the view, because initAxis is what fills it.
        initAxis(lineChartData);

        lineChartView.setMaximumViewport(viewport);
        lineChartView.setCurrentViewport(viewport);

        List<Line> lines = transformChartModel();
        lineChartData.setLines(lines);

        // Automatic calculation is off so the fixed viewport from initAxis is kept instead of
        // being derived from the lines.
        lineChartView.setViewportCalculationEnabled(false);
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        lineChartView.startDataAnimation(1000);
        lineChartView.setChartData(lineChartData);
    }

    @Override
    List transformChartModel() {

        List<Line> lines = new ArrayList<>();

        List<Point<Long, String>> sleepQualitys = sleepCondition.getPointList();

        // 1 means the next non-empty point starts a new line; 0 means it extends the current one.
        int flag = 1;

        int len = sleepQualitys.size();

        for (int i = 0; i < len; i++) {
            Point<Long, String> point = sleepQualitys.get(i);
            if (TextUtils.isEmpty(point.getY())) {
                flag = 1;
            } else {
                if (flag == 1) {
                    int tempLen = lines.size();

                    // A run is hidden only when the next run starts, so a single-point final run
                    // keeps its line flags.
                    if (i != 0 && tempLen != 0) {
                        //如果上一个线，只有一个点，则把该线的点，及线隐藏
                        if (lines.get(tempLen - 1).getValues() != null && lines.get(tempLen - 1).getValues().size() == 1) {
                            lines.get(tempLen - 1).setHasPoints(false);
                            lines.get(tempLen - 1).setHasLines(false);
                        }
                    }

                    //创建新的线模型
                    Line line = new Line();
                    line.setColor(context.getResources().getColor(R.color.shape_circle_excellent));
                    //显示线
                    line.setHasLines(true);
                    //不显示点
                    line.setHasPoints(false);
                    line.setStrokeWidth(2);
                    line.setValues(new ArrayList<PointValue>());

                    lines.add(line);
                    flag = 0;
                }
                // Example: qualities 优, empty, 良, 差 give two lines, [优] and [良, 差]; the first is
                // hidden because it has one point. X comes from computeX using the range and the
                // point's timestamp.
                lines.get(lines.size() - 1).getValues().add(generatePointValue(point.getY(), computeX(sleepCondition.getStartTime(), sleepCondition.getEndTime(), point.getX())));
            }
        }
        return lines;
    }


    @Override
    void addLegend(LinearLayout llLegend) {
        // Legend order runs from excellent down to bad.
        qinKeShiLegendHelper = new QinKeShiLegendHelper(llLegend);

        qinKeShiLegendHelper
                .setLegend_1(R.string.smb_chart_excellent, R.drawable.circle_excellent)
                .setLegend_2(R.string.smb_chart_good, R.drawable.circle_good)
                .setLegend_3(R.string.smb_chart_middling, R.drawable.circle_middling)
                .setLegend_4(R.string.smb_chart_bad, R.drawable.circle_bad);
    }

    /**
     * 生成实际点对象
     *
     * @param y 对应的睡眠质量
     * @param x 对应的X轴值
     * @return 点对象
     */
    public PointValue generatePointValue(String y, int x) {
        PointValue pointValue = new PointValue();
        // The point's level comes from getY and its circle color from getColor, using the same
        // quality string.
        pointValue.setTarget(x, getY(y));
        pointValue.setHasCircle(true);
        pointValue.setMaxCircleColor(getColor(y));
        return pointValue;
    }

    /**
     * An empty string gives 0. A string not matched here, such as 良好, falls back to 3, the same
     * level as 良.
     */
    public int getY(String y) {

        if (TextUtils.isEmpty(y)) {
            return 0;
        }
        switch (y) {
            case "优":
                return 4;
            case "良":
                return 3;
            case "一般":
                return 2;
            case "差":
                return 1;
        }
        return 3;
    }

    /**
     * Follows the same cases as getY: empty gives the null color, and unmatched strings give the
     * good color.
     */
    public int getColor(String y) {

        if (TextUtils.isEmpty(y)) {
            return context.getResources().getColor(R.color.shape_circle_null);
        }
        switch (y) {
            case "优":
                return context.getResources().getColor(R.color.shape_circle_excellent);
            case "良":
                return context.getResources().getColor(R.color.shape_circle_good);
            case "一般":
                return context.getResources().getColor(R.color.shape_circle_middling);
            case "差":
                return context.getResources().getColor(R.color.shape_circle_bad);
        }
        return context.getResources().getColor(R.color.shape_circle_good);
    }


    @Override
    public void loadView(SmbSleepCondition sleepCondition, LinearLayout llContent) {
        //首先删掉内容
        llContent.removeAllViews();
        context = llContent.getContext();

        boolean flag = false;

        // A view still attached to some parent is replaced with a new one. A view that was only in
        // llContent is detached by removeAllViews and reused. flag marks a new view that has no
        // data yet.
        if (lineChartView == null || lineChartView.getParent() != null) {
            lineChartView = new LineChartView(context);
            flag = true;
        }

        addLegend(llContent);

        llContent.addView(lineChartView);

        // The match is by reference, so the same object with changed contents only redraws and is
        // not rebuilt.
        if (this.sleepCondition == sleepCondition && !flag) {
            ViewCompat.postInvalidateOnAnimation(lineChartView);
            return;
        }

        this.sleepCondition = sleepCondition;
        initChartData();
    }
}
