/*
 * Base class for count charts whose ranges come from smbCount. The subclass must set smbCount
 * before initAxis runs. Y labels are integers from its viewport bottom to top in yStep steps. X
 * labels cover the left..right time range in xStep hours. Horizontal lines mark the nonzero max
 * and min extremes.
 */
package com.yf.smblib.smbChartHandler;

import chartsLib.model.Axis;
import chartsLib.model.AxisLine;
import chartsLib.model.AxisValue;
import chartsLib.model.ChartData;

import com.yf.smblib.domain.chartModel.SmbSleepCount;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSmbCountChartHandler extends AbstractSmbChartHandler {

    protected SmbSleepCount smbCount;


    @Override
    void initAxis(ChartData chartData) {
        initEmptyRightAxis(chartData);

        //生成Y轴label值
        List<AxisValue> yAxisValues = generateLabelList(smbCount.getSmbChartViewPort().bottom, smbCount.getSmbChartViewPort().top, smbCount.getSmbChartViewPort().yStep, LABEL_TYPE.INT);

        //生成X轴label值并设置viewPort
        List<AxisValue> xAxisValues = generateXAxisValue(smbCount.getSmbChartViewPort().left, smbCount.getSmbChartViewPort().right, smbCount.getSmbChartViewPort().xStep);

        //设置Y轴的显示范围
        viewport.bottom = smbCount.getSmbChartViewPort().bottom;
        viewport.top = smbCount.getSmbChartViewPort().top;

        // generateXAxisValue has already set viewport left and right, and bottom and top are set
        // just above, so the shared viewport is complete here.
        Axis axisX = new Axis();
        axisX.setShortLine(true);//让X轴标签，显示稍微靠右些
        axisX.setHasLines(true);
        axisX.setValues(xAxisValues);

        // Called after setValues, so the axis keeps the full labels and only the cloned init
        // values are thinned.
        setInitAxisValues(xAxisValues, axisX);//设置作标轴label间隔

        Axis axisY = new Axis();
        axisY.setMaxLabelChars(4);
        axisY.setValues(yAxisValues);
        axisY.setHasLines(false);

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        //设置最大值和最小值的两条水平线
        setHorizontalExtremeLine(axisX);
    }


    /**
     * Max and min each get a line only when nonzero, so an extreme of 0 draws nothing. An empty
     * list is still set, which replaces any earlier lines. The lines have empty labels.
     */
    void setHorizontalExtremeLine(Axis axisX) {
        List<AxisLine> horizontalExtremeLineList = new ArrayList<>();
        if (smbCount.getExtreme().max != 0) {

            AxisLine horizontalExtremeLine = new AxisLine();
            horizontalExtremeLine.setAxisValue(new AxisValue(smbCount.getExtreme().max).setLabel(""));
            horizontalExtremeLineList.add(horizontalExtremeLine);
        }

        if (smbCount.getExtreme().min != 0) {
            AxisLine horizontalExtremeLine = new AxisLine();
            horizontalExtremeLine.setAxisValue(new AxisValue(smbCount.getExtreme().min).setLabel(""));
            horizontalExtremeLineList.add(horizontalExtremeLine);
        }
        axisX.setAxisLineList(horizontalExtremeLineList);
    }
}
