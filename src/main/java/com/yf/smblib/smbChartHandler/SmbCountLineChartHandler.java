/*
 * Plots the maximum of each count range as a line, placing each point with computeX on its time,
 * so x is a weekday or a day of month depending on the viewport's range. A point whose maximum is
 * zero or less breaks the line, and the next valid point starts a new Line. A finished segment
 * with a single point has both its lines and its points hidden. Point circles are coloured normal
 * when below the model's extreme maximum and abnormal otherwise, and loadView reuses the view and
 * skips rebuilding the same way the column handler does.
 */
package com.yf.smblib.smbChartHandler;

import android.support.v4.view.ViewCompat;
import android.widget.LinearLayout;

import chartsLib.gesture.ContainerScrollType;
import chartsLib.model.Line;
import chartsLib.model.LineChartData;
import chartsLib.model.PointValue;
import chartsLib.view.LineChartView;

import com.yf.smblib.R;
import com.yf.smblib.domain.chartModel.Point;
import com.yf.smblib.domain.chartModel.SmbSleepCount;
import com.yf.smblib.utils.QinKeShiLegendHelper;

import java.util.ArrayList;
import java.util.List;

public class SmbCountLineChartHandler extends AbstractSmbCountChartHandler implements SmbChartLoader<SmbSleepCount> {

    LineChartView lineChartView;
    LineChartData lineChartData;

    @Override
    void initChartData() {
        lineChartData = new LineChartData();
        //初始化x，y轴
        initAxis(lineChartData);

        // Unlike the column handlers, the x range gets no half-unit margins here.
        lineChartView.setMaximumViewport(viewport);
        lineChartView.setCurrentViewport(viewport);
        lineChartData.setLines(transformChartModel());


        lineChartView.setViewportCalculationEnabled(false);
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.VERTICAL);
        lineChartView.startDataAnimation(1000);
        lineChartView.setChartData(lineChartData);

    }

    @Override
    List transformChartModel() {
        List<Line> lineList = new ArrayList<Line>();
        List<Point<Long, SmbSleepCount.Range>> pointList = smbCount.getPointList();
        int size = pointList.size();

        // 遇到无数据的点后，下一个有数据的点另起一条线
        boolean isContinuous = true;
        for (int i = 0; i < size; i++) {
            Point<Long, SmbSleepCount.Range> point = pointList.get(i);
            // A maximum of zero or less means no data; it sets the flag so that the next valid
            // point begins a new segment.
            if (point.getY().max <= 0) {
                isContinuous = true;
            } else {
                if (isContinuous) {
                    int newLineindex = lineList.size();
                    // Before a new segment starts, the previous one is checked: if it holds a
                    // single value, its line and points are hidden; the last segment is never
                    // checked, because the loop ends first. For maxima 5, 0, 7, 8, segment {5} is
                    // hidden when {7, 8} starts.
                    if (i != 0 && newLineindex != 0) {
                        if (lineList.get(newLineindex - 1).getValues() != null && lineList.get(newLineindex - 1).getValues().size() == 1) {
                            lineList.get(newLineindex - 1).setHasPoints(false);
                            lineList.get(newLineindex - 1).setHasLines(false);
                        }
                    }

                    Line line = new Line();
                    line.setColor(context.getResources().getColor(R.color.shape_circle_excellent));
                    line.setHasLines(true);
                    line.setHasPoints(false);
                    line.setStrokeWidth(2);
                    line.setValues(new ArrayList<PointValue>());
                    lineList.add(line);
                    isContinuous = false;
                }

                // The viewport's left and right edges choose week or month indexing inside
                // computeX, and that call also moves the shared calendar.
                lineList.get(lineList.size() - 1).getValues().add(generatePointValue(computeX(smbCount.getSmbChartViewPort().left, smbCount.getSmbChartViewPort().right, point.getX()), point.getY().max, true));
            }
        }


        return lineList;
    }

    @Override
    void addLegend(LinearLayout llLegend) {
        new QinKeShiLegendHelper(llLegend)
                .setLegend_1(R.string.body_rate, R.drawable.circle_excellent);

    }

    public PointValue generatePointValue(int x, float y, boolean isCircle) {
        // Negative values are clamped to 0; a circle is normal only when strictly below the
        // extreme maximum, so a value equal to it is abnormal.
        y = y < 0 ? 0 : y;
        PointValue pointValue = new PointValue();
        pointValue.setTarget(x, y);
        if (isCircle) {
            pointValue.setHasCircle(true); // 设置显示圆点
            if (y < smbCount.getExtreme().max) {
                pointValue.setMaxCircleColor(context.getResources().getColor(R.color.shape_circle_excellent));
            } else {
                pointValue.setMaxCircleColor(context.getResources().getColor(R.color.shape_circle_bad));
            }
        }
        return pointValue;
    }

    @Override
    public void loadView(SmbSleepCount t, LinearLayout llHasChartData) {
        llHasChartData.removeAllViews();
        context = llHasChartData.getContext();
        boolean isNeedInit = false;
        // Same reuse rule as the other handlers: a parentless view is kept, and anything else is
        // replaced and forces initChartData.
        if (lineChartView != null && lineChartView.getParent() == null) {

        } else {
            lineChartView = new LineChartView(context);
            isNeedInit = true;
        }

        addLegend(llHasChartData);
        llHasChartData.addView(lineChartView);

        // 数据未变且图表视图被复用时，只需重新绘制
        if (this.smbCount == t && !isNeedInit) {
            ViewCompat.postInvalidateOnAnimation(lineChartView);

            return;
        }
        this.smbCount = t;

        initChartData();
    }
}
