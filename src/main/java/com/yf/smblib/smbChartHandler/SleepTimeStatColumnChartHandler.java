/*
 * Reuses the parent handler's flow to draw each record as a timeline column over a 24-hour window
 * that begins at the point's x time, made of transparent gaps and coloured in-bed segments placed
 * at their clock times. The percentage line is switched off by nulling lineList before the
 * parent's initChartData runs, and the left-axis labels show hour of day shifted by twelve. After
 * the parent's axes are built, dashed lines are added at each left-axis label strictly between the
 * extremes. All segments of one column share a colour chosen from the total in-bed time of that
 * record.
 */
package com.yf.smblib.smbChartHandler;

import android.graphics.Color;
import android.widget.LinearLayout;

import chartsLib.model.Axis;
import chartsLib.model.AxisLine;
import chartsLib.model.AxisValue;
import chartsLib.model.ChartData;
import chartsLib.model.Column;
import chartsLib.model.SubcolumnValue;

import com.yf.smblib.R;
import com.yf.smblib.domain.TimeQuantum;
import com.yf.smblib.domain.chartModel.Point;
import com.yf.smblib.domain.chartModel.SmbSleepTimeDuration;
import com.yf.smblib.utils.QinKeShiLegendHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SleepTimeStatColumnChartHandler extends SleepTimeClassifyColumnChartHandler {

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public List<AxisValue> generateYAxisValue(long start, long end, int step) {
        float total = (int) ((end - start) / ONE_HOUR_TIMEMILLIS);
        viewport.top = total;
        viewport.bottom = 0;
        // HOUR_OF_DAY labels add twelve and wrap at 24, so value 0 is labelled "12h" and value 13
        // is labelled "1h".
        return generateLabelList(0, (int) total, step, LABEL_TYPE.HOUR_OF_DAY);
    }

    @Override
    void initAxis(ChartData chartData) {
        // The parent builds both axes and the two solid extreme lines; the dashed lines are added
        // to that same list afterwards.
        super.initAxis(chartData);

        Axis axisY = chartData.getAxisYLeft();

        int size = axisY.getValues().size();
        for (int i = 0; i < size; i++) {
            // Only labels strictly between min and max get a dashed line, so labels equal to an
            // extreme keep just the solid line.
            if (axisY.getValues().get(i).getValue() < sleepTime.getExtreme().max && axisY.getValues().get(i).getValue() > sleepTime.getExtreme().min) {
                AxisLine axisLine = new AxisLine();
                axisLine.setAxisValue(new AxisValue(axisY.getValues().get(i).getValue()).setLabel("")).setDashed(true);
                axisY.getAxisLineList().add(axisLine);
            }
        }
        // Runs after the parent's initAxis, which ended by installing the 0–100% right axis
        // through initRightAxis.
        initEmptyRightAxis(chartData);
    }

    @Override
    void initChartData() {
        // With lineList null, transformChartModel skips clearing, generatePointValue returns at
        // once, and setLines receives null.
        lineList = null;
        super.initChartData();

    }

    @Override
    public Column generateColumn(Point<Long, SmbSleepTimeDuration> point) {
        SmbSleepTimeDuration smbSleepTimeDuration = point.getY();
        Column column = new Column();

        // A record with no time quanta yields an empty column at its position.
        if (smbSleepTimeDuration.getTimeQuantumList() == null || smbSleepTimeDuration.getTimeQuantumList().size() == 0) {
            return column;
        }
        column.setValues(generateSubColumnValueList(smbSleepTimeDuration, point.getX()));
        return column;
    }

    public List<SubcolumnValue> generateSubColumnValueList(SmbSleepTimeDuration smbSleepTimeDuration, long start) {

        // End of the 24-hour window that starts at the point's x; the last filler reaches this
        // time.
        long day = start + ONE_DAY_TIME_MILLIS;
        List<SubcolumnValue> subcolumnValueList = new ArrayList<SubcolumnValue>();
        int size = smbSleepTimeDuration.getTimeQuantumList().size();
        float totalTime = 0;
        for (int i = 0; i < size; i++) {
            TimeQuantum timeQuantum = smbSleepTimeDuration.getTimeQuantumList().get(i);
            // Quanta with a zero in-bed or off-bed time (still going) are left out, as below.
            if (timeQuantum.getInBedTime() == 0 || timeQuantum.getOffBedTime() == 0) {
                continue;
            }
            totalTime += ((float) timeQuantum.getOffBedTime() - timeQuantum.getInBedTime()) / (float) ONE_HOUR_TIMEMILLIS;
        }
        // One colour for the whole column: more than 4 hours in bed is drawn as normal, and
        // exactly 4 hours or less is drawn as too little.
        int color = context.getResources().getColor(totalTime > 4 ? R.color.shape_circle_excellent : R.color.shape_circle_bad);

        for (int i = 0; i < size; i++) {
            // Quanta with a zero in-bed or off-bed time are skipped and do not advance start.
            if (smbSleepTimeDuration.getTimeQuantumList().get(i).getInBedTime() == 0 || smbSleepTimeDuration.getTimeQuantumList().get(i).getOffBedTime() == 0) {
                continue;
            }
            SubcolumnValue blankValue = new SubcolumnValue();
            // Gaps are stacked, so each one is measured from the previous off-bed time (start is
            // moved at the end of each pass); with a noon start and quanta 22:00–02:00 and
            // 03:00–07:00 the values are gap 10, sleep 4, gap 1, sleep 4.
            float bt = ((float) smbSleepTimeDuration.getTimeQuantumList().get(i).getInBedTime() - start) / (float) ONE_HOUR_TIMEMILLIS;
            blankValue.setTarget(bt);
            blankValue.setColor(Color.TRANSPARENT);

            SubcolumnValue sleepValue = new SubcolumnValue();
            float st = ((float) smbSleepTimeDuration.getTimeQuantumList().get(i).getOffBedTime() - smbSleepTimeDuration.getTimeQuantumList().get(i).getInBedTime()) / (float) ONE_HOUR_TIMEMILLIS;
            sleepValue.setTarget(st);
            sleepValue.setColor(color);

            subcolumnValueList.add(blankValue);
            subcolumnValueList.add(sleepValue);

            System.out.println(bt);
            System.out.println(st);

            start = smbSleepTimeDuration.getTimeQuantumList().get(i).getOffBedTime();
        }
        SubcolumnValue blankValue = new SubcolumnValue();
        // The last filler runs from the final off-bed time to the window end; in the example
        // above, 07:00 to noon gives 5, so the column totals 24.
        float remainTime = ((float) day - start) / (float) ONE_HOUR_TIMEMILLIS;
        blankValue.setValue(remainTime);
        blankValue.setColor(Color.TRANSPARENT);
        subcolumnValueList.add(blankValue);
        return subcolumnValueList;
    }

    @Override
    void addLegend(LinearLayout llLegend) {
        // Only the first and third legend slots are filled.
        new QinKeShiLegendHelper(llLegend)
                .setLegend_1(R.string.smb_chart_normal, R.drawable.circle_excellent) // 正常
                .setLegend_3(R.string.smb_chart_too_little, R.drawable.circle_bad); // 过少
    }
}
