/*
 * Converts the inherited smbCount's daily ranges into uncurved Lines for maximum, minimum and
 * average series, plus a three-entry legend. transformChartModel sets label_type from the viewport
 * and keeps only days whose max and avg are both positive. Any other day closes the current Lines,
 * so the next kept day starts new ones. generateLine appends each positive value to its series,
 * one-point Lines get a circle, and the Lines come back grouped by series. getColor supplies every
 * series colour used by lines, circles and the legend.
 */
package com.yf.smblib.smbChartHandler;

import android.graphics.Color;
import android.widget.LinearLayout;

import chartsLib.model.Line;
import chartsLib.model.PointValue;

import com.yf.smblib.R;
import com.yf.smblib.domain.chartModel.Point;
import com.yf.smblib.domain.chartModel.SmbSleepCount;
import com.yf.smblib.utils.QinKeShiLegendHelper;

import java.util.ArrayList;
import java.util.List;

public class SmbCountMulLineChartHandler extends SmbCountLineChartHandler {
    public static final int LINE_TYPE_MAX = 1;
    public static final int LINE_TYPE_AVG = 2;
    public static final int LINE_TYPE_MIN = 3;

    /**
     * Written at the start of each transformChartModel call and read by generateLine afterwards.
     */
    SmbChartHandler.LABEL_TYPE label_type;

    @Override
    List transformChartModel() {
        label_type = getLabelType(
                smbCount.getSmbChartViewPort().left,
                smbCount.getSmbChartViewPort().right);

        List<Point<Long, SmbSleepCount.Range>> smbSleepCountList = smbCount.getPointList();
        int length = smbSleepCountList.size();
        Point<Long, SmbSleepCount.Range> smbSleepCount;

        List<Line> lineData = new ArrayList<>();

        List<Line> maxList = new ArrayList<>();
        List<Line> minList = new ArrayList<>();
        List<Line> avgList = new ArrayList<>();

        // whether make a new line
        boolean newLine = true;

        // For example, days with (max, avg) of (6, 4), (3, 0) and (5, 2) give two max Lines, [6]
        // and [5], because the middle day fails the test even though its max is positive.
        for (int x = 0; x < length; x++) {
            smbSleepCount = smbSleepCountList.get(x);

            //only draw line when max > 0 and avg > 0, otherwise the next valid point starts a new line
            if (!(smbSleepCount.getY().max > 0 && smbSleepCount.getY().avg > 0)) {
                newLine = true;
                continue;
            }

            if (smbSleepCount.getY().max > 0)
                generateLine(newLine, maxList, smbSleepCount.getX(), smbSleepCount.getY().max, LINE_TYPE_MAX);

            // Min is optional: a kept day whose min is not positive adds nothing to the min
            // series, and the next min value joins the last min Line unless a rejected day came
            // between.
            if (smbSleepCount.getY().min > 0)
                generateLine(newLine, minList, smbSleepCount.getX(), smbSleepCount.getY().min, LINE_TYPE_MIN);

            if (smbSleepCount.getY().avg > 0)
                generateLine(newLine, avgList, smbSleepCount.getX(), smbSleepCount.getY().avg, LINE_TYPE_AVG);

            // Cleared after each kept day, so following kept days extend the same Lines.
            newLine = false;
        }

        //single Point will not display ,so add circle on it
        singlePointAddCircle(maxList, LINE_TYPE_MAX);
        singlePointAddCircle(minList, LINE_TYPE_MIN);
        singlePointAddCircle(avgList, LINE_TYPE_AVG);

        // The result holds every max Line, then every min Line, then every avg Line.
        lineData.addAll(maxList);
        lineData.addAll(minList);
        lineData.addAll(avgList);

        return lineData;
    }

    /**
     * Adds a circle in the series colour to the only value of each one-point Line; other Lines are
     * untouched.
     */
    public void singlePointAddCircle(List<Line> lines, int lineType) {
        for (Line line : lines) {
            if (line.getValues() != null && line.getValues().size() == 1) {
                line.getValues().get(0).setHasCircle(true);
                line.getValues().get(0).setMaxCircleColor(getColor(lineType));
            }
        }
    }

    /**
     * Adds a point to the last Line in Lines, creating that Line first when newLine is true or
     * the series has no Line yet.
     */
    public void generateLine(boolean newLine, List<Line> Lines, long x, float y, int lineType) {
        // In MONTH label mode Lines take the series colour; in any other mode every series' Line
        // takes the shape_circle_excellent colour.
        boolean showPoint = label_type != SmbChartHandler.LABEL_TYPE.MONTH;

        // The isEmpty check covers a series whose first value comes after newLine was cleared,
        // e.g. min is zero on the first kept day.
        if (newLine || Lines.isEmpty()) {
            Line line = new Line();
            line.setHasLines(true);
            // Points are hidden on every Line in all label modes, and no cubic smoothing is set,
            // unlike the max handler.
            line.setHasPoints(false);
            line.setStrokeWidth(2);

            line.setValues(new ArrayList<PointValue>());
            Lines.add(line);
            if (!showPoint) {
                line.setColor(getColor(lineType));
            } else {
                line.setColor(context.getResources().getColor(R.color.shape_circle_excellent));
            }
        }

        // The Long timestamp becomes an int chart x through the inherited computeX, using the
        // viewport's left and right bounds.
        int lineX = computeX(
                smbCount.getSmbChartViewPort().left,
                smbCount.getSmbChartViewPort().right,
                x);

        PointValue pointValue = generatePointValue(lineX, y, showPoint);
        // The circle colour always follows the series, even when the Line uses the shared colour.
        pointValue.setMaxCircleColor(getColor(lineType));

        Lines.get(Lines.size() - 1).getValues().add(pointValue);
    }

    /**
     * Max maps to shape_circle_bad, avg to shape_circle_excellent, min to shape_circle_middling,
     * and any other id to white.
     */
    public int getColor(int lineType) {
        switch (lineType) {
            case LINE_TYPE_AVG:
                return context.getResources().getColor(R.color.shape_circle_excellent);

            case LINE_TYPE_MAX:
                return context.getResources().getColor(R.color.shape_circle_bad);

            case LINE_TYPE_MIN:
                return context.getResources().getColor(R.color.shape_circle_middling);

            default:
                return Color.WHITE;
        }
    }

    @Override
    void addLegend(LinearLayout linearLayoutLegend) {
        // Legend drawables use the same colour names as getColor for each series.
        new QinKeShiLegendHelper(linearLayoutLegend)
                .setLegend_1(R.string.max, R.drawable.circle_bad)
                .setLegend_2(R.string.min, R.drawable.circle_middling)
                .setLegend_3(R.string.avg, R.drawable.circle_excellent);
    }
}
