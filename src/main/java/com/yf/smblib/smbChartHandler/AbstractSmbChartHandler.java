/*
 * Base class for the sleep chart handlers. It turns a time range into X axis labels and fills a
 * shared viewport that subclasses finish and hand to their chart view. It can blank most labels on
 * month-length X axes, and it adds transparent right and top axes. Subclasses supply the axes,
 * chart data, chart model conversion and legend through the four abstract methods.
 */
package com.yf.smblib.smbChartHandler;

import android.graphics.Color;
import android.widget.LinearLayout;

import chartsLib.model.Axis;
import chartsLib.model.AxisValue;
import chartsLib.model.ChartData;
import chartsLib.model.Viewport;

import com.yf.smblib.utils.QinKeShiLegendHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 总图表处理类
 */

public abstract class AbstractSmbChartHandler extends SmbChartHandler {

    protected QinKeShiLegendHelper qinKeShiLegendHelper;

    /**
     * Shared by both steps of axis setup: generateXAxisValue writes left and right, and the
     * subclass's initAxis writes top and bottom before the viewport is passed to the view.
     */
    protected Viewport viewport = new Viewport();

    abstract void initAxis(ChartData chartData);

    abstract void initChartData();

    abstract List transformChartModel();

    abstract void addLegend(LinearLayout layout);
    /**
     * 生成X轴lable值并设置viewPort
     *
     * @param start 显示开始，时间戳
     * @param end   显示结束，时间戳
     * @param step  X轴步长，单位小时
     * @return X轴标签列表
     */
    List<AxisValue> generateXAxisValue(long start, long end, int step) {


        //步长，毫秒
        // 步长 = X轴步长*3600 * 1000
        long stepLong = step * ONE_HOUR_TIMEMILLIS;

        List<AxisValue> list;

        //右边界
        //右边界 = (终点时间 - 起点时间)/步长
        int right = (int) ((end - start) / stepLong);

        // right is the number of whole steps in the range, because integer division drops a
        // partial step. Example: a 7-day range with step 24 gives stepLong 86,400,000 ms and right
        // 7, so the viewport spans 0 to 7.
        viewport.left = 0;
        viewport.right = right;

        // Both branches pass the same 0..right range and the label step in days (24 hours gives
        // 1); only the label type differs.
        if (getLabelType(start, end) == LABEL_TYPE.MONTH) {
            //月数据
            // 步长 / 一天的毫秒数

            list = generateLabelList(0, right, (int) (stepLong / ONE_DAY_TIME_MILLIS), LABEL_TYPE.MONTH);
        } else {
            // Only the week branch moves the inherited calendar to start before generating labels.
            calendar.setTimeInMillis(start);

            //周数据
            //  调用generateLabelList
            //  参数为 图表最小值，最大值，步长 / 一天的毫秒数
            //  标签类型 周

            list = generateLabelList(0, right, (int) (stepLong / ONE_DAY_TIME_MILLIS), LABEL_TYPE.WEEK);
        }
        return list;
    }

    /**
     * 按列表长度隐藏部分标签，只保留下标为step倍数的标签和最后一个标签
     * 28天和30天，step为3
     * 29天，step为4
     * 31天，step为5
     * 其它长度不设置
     */
    protected void setInitAxisValues(List<AxisValue> values, Axis axis) {
        if (values == null || values.size() == 0) {
            return;
        }
        // Labels are cloned so the list passed to setValues keeps every label; only the copies are
        // blanked and given to setInitAxisValue.
        List<AxisValue> initAxisValues = new ArrayList<>();
        for (AxisValue value : values) {
            initAxisValues.add(value.clone());
        }
        //List的长度
        int len = initAxisValues.size();
        int step = 3;
        //根据列表长度设置step值
        if (len == 28) {
            step = 3;
        } else if (len == 29) {
            step = 4;
        } else if (len == 30) {
            step = 3;
        } else if (len == 31) {
            step = 5;
        } else {
            // Any other length returns here, so no init values are set on the axis.
            return;
        }
        //迭代AxisValue列表
        for (int i = 0; i < len; i++) {
            //如果不是最后一个，且i取模step不为0，就写成空值
            if (i != len - 1 && i % step != 0) {
                // Example with len 31 and step 5: indices 0, 5, 10 … 30 keep their labels, and 30
                // is also the last one. With len 29 and step 4, indices 0, 4 … 28 are kept.
                initAxisValues.get(i).setLabel("");
            }
        }

        axis.setInitAxisValue(initAxisValues);
    }

    /**
     * Both axes exist but are drawn with transparent text and lines, so nothing on the right or
     * top is visible.
     */
    void initEmptyRightAxis(ChartData data) {
        //设置右边没有轴
        Axis axisYRight = new Axis();
        //Y轴文字的颜色
        axisYRight.setTextColor(Color.TRANSPARENT);
        //轴线的颜色
        axisYRight.setLineColor(Color.TRANSPARENT);
        //Y轴上刻度显示字符的个数
        axisYRight.setMaxLabelChars(4);

        data.setAxisYRight(axisYRight);

        //设置上方没有轴
        Axis axisXTop = new Axis();
        //X轴文字的颜色
        axisXTop.setTextColor(Color.TRANSPARENT);
        //轴线的颜色
        axisXTop.setLineColor(Color.TRANSPARENT);
        //X轴上刻度显示字符的个数
        axisXTop.setMaxLabelChars(2);

        data.setAxisXTop(axisXTop);
    }
}
