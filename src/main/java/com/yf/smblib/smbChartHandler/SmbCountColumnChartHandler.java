/*
 * Draws each count range as a floating bar: a transparent sub-column as tall as the range minimum,
 * with a coloured bar from minimum to maximum stacked on top. The bar is drawn as normal when both
 * ends fall within the model's extreme bounds, and as abnormal otherwise. loadView attaches the
 * legend and the view and rebuilds the data only when a new view was made or a different model
 * object is passed; initChartData builds the axes, adds half a unit to each side of the x range,
 * then sets columns and the stacked mode.
 */
package com.yf.smblib.smbChartHandler;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.widget.LinearLayout;

import chartsLib.gesture.ContainerScrollType;
import chartsLib.model.Column;
import chartsLib.model.ColumnChartData;
import chartsLib.model.SubcolumnValue;
import chartsLib.view.ColumnChartView;

import com.yf.smblib.R;
import com.yf.smblib.domain.chartModel.Point;
import com.yf.smblib.domain.chartModel.SmbSleepCount;
import com.yf.smblib.utils.QinKeShiLegendHelper;

import java.util.ArrayList;
import java.util.List;

public class SmbCountColumnChartHandler extends AbstractSmbCountChartHandler implements SmbChartLoader<SmbSleepCount> {

    ColumnChartView columnChartView;
    ColumnChartData columnChartData;

    @Override
    void initChartData() {
        columnChartData = new ColumnChartData();
        // 初始化坐标轴
        initAxis(columnChartData);

        // x轴左右各留出半格
        viewport.left -= 0.5f;
        viewport.right += 0.5f;

        columnChartView.setMaximumViewport(viewport);
        columnChartView.setCurrentViewport(viewport);

        columnChartData.setColumns(transformChartModel());
        columnChartData.setStacked(true);

        // Automatic viewport calculation is off, so the viewport set above, with its half-unit
        // margins, is the one used.
        columnChartView.setViewportCalculationEnabled(false);

        columnChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        columnChartView.startDataAnimation(1000);

        columnChartView.setChartData(columnChartData);
    }

    @Override
    List transformChartModel() {
        // Columns are placed by list position, not by the point's x time.
        List<Point<Long, SmbSleepCount.Range>> pointList = smbCount.getPointList();
        int size = pointList.size();
        List<Column> resultList = new ArrayList<Column>();
        for (int i = 0; i < size; i++) {
            Point<Long, SmbSleepCount.Range> point = pointList.get(i);
            resultList.add(generateSubColumnValue(point.getY()));
        }

        return resultList;
    }


    @Override
    void addLegend(LinearLayout llLegend) {
        new QinKeShiLegendHelper(llLegend)
                .setLegend_1(R.string.smb_chart_normal, R.drawable.circle_excellent) // 正常
                .setLegend_2(R.string.smb_chart_exception, R.drawable.circle_bad); // 异常

    }

    public Column generateSubColumnValue(SmbSleepCount.Range y) {
        SubcolumnValue values_blank = new SubcolumnValue();

        SubcolumnValue values_height = new SubcolumnValue();
        // Both ends must lie within [min, max] of the extremes: with extremes 50–100, a range of
        // 60–90 is normal and 40–90 is abnormal.
        if (y.max <= smbCount.getExtreme().max && y.max >= smbCount.getExtreme().min && y.min >= smbCount.getExtreme().min && y.min <= smbCount.getExtreme().max) {
            values_height.setColor(context.getResources().getColor(R.color.shape_circle_excellent));
        } else {
            values_height.setColor(context.getResources().getColor(R.color.shape_circle_bad));

        }
        values_height.setTarget(y.max - y.min);
        values_blank.setColor(Color.TRANSPARENT);
        values_blank.setDarkenColor(Color.TRANSPARENT);
        // Stacked under the bar, the blank lifts it to start at the minimum: min 60 and max 90
        // give a blank of 60 and a bar of 30.
        values_blank.setTarget(y.min);

        List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
        values.add(values_blank);
        values.add(values_height);
        Column column = new Column();
        column.setValues(values);
        return column;
    }

    @Override
    public void loadView(SmbSleepCount t, LinearLayout llHasChartData) {
        llHasChartData.removeAllViews();
        context = llHasChartData.getContext();
        boolean isNeedInit = false;
        // An existing view is reused only when it has no parent, which holds after removeAllViews
        // above if it last sat in this container; otherwise a new view is made and a rebuild is
        // forced.
        if (columnChartView != null && columnChartView.getParent() == null) {

        } else {
            columnChartView = new ColumnChartView(context);
            isNeedInit = true;
        }
        addLegend(llHasChartData);
        llHasChartData.addView(columnChartView);

        // 数据未变且图表视图被复用时，只需重新绘制
        if (this.smbCount == t && !isNeedInit) {
            ViewCompat.postInvalidateOnAnimation(columnChartView);

            return;
        }
        this.smbCount = t;

        initChartData();
    }
}
