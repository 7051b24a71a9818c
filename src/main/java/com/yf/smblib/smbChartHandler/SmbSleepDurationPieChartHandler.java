/*
 * Draws a day's sleep periods as a pie ring inside a given layout, with four time labels around an
 * inner circle. loadView clears the layout, reuses or creates the PieChartView, stores the new
 * data and calls initChartData. initChartData asks transformChartModel for one slice per sleep
 * period, or for a single grey slice when there are none. It then builds the labels from the same
 * object's start and end times, splitting the span into quarters. Because transformChartModel runs
 * first, a null data object has already been replaced by an empty one before
 * generateInnerCircleBorderText reads it.
 */
package com.yf.smblib.smbChartHandler;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.widget.LinearLayout;

import chartsLib.model.CenterCircleInnerBorderText;
import chartsLib.model.ChartData;
import chartsLib.model.Direction;
import chartsLib.model.PieChartData;
import chartsLib.model.SliceValue;
import chartsLib.view.PieChartView;

import com.yf.smblib.R;
import com.yf.smblib.domain.chartModel.SleepTimePieDuration;
import com.yf.smblib.utils.CalendarHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SmbSleepDurationPieChartHandler extends AbstractSmbChartHandler implements SmbChartLoader<SleepTimePieDuration> {
    /**
     * Created in loadView and reused across calls for as long as it has no parent.
     */
    PieChartView pieChartView;

    /**
     * Last data passed to loadView; while the chart is built it may be replaced by an empty object
     * or have default times written into it.
     */
    SleepTimePieDuration sleepTimePieDuration;

    @Override
    void initChartData() {
        PieChartData pieChartData = new PieChartData();
        pieChartData.setSlicesSpacing(0);
        pieChartData.setHasCenterCircle(true);
        pieChartData.setValues(transformChartModel());

        pieChartData.setInnerCenterCircleColor(context.getResources().getColor(R.color.center_circle_color));
        pieChartData.setCenterCircleScale(0.8f);
        pieChartData.setInnerCenterCircleScale(0.15f);

        pieChartData.setHasInnerCenterCircle(true);

        // Must follow setValues above, because transformChartModel may have just replaced a null
        // sleepTimePieDuration, and this call reads it without a null check.
        initInnerCircleBorderText(sleepTimePieDuration, pieChartData);

        pieChartView.setChartRotation(90, true);
        pieChartView.startDataAnimation();
        pieChartView.setChartData(pieChartData);
        // Touch input is switched off, so the ring cannot be rotated or selected by the user.
        pieChartView.setInteractive(false);
    }

    /**
     * create text on circle with 4 units
     */
    public char[][] generateInnerCircleBorderText(SleepTimePieDuration sleepTimePieDuration) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getDefault());

        //if not set, default to one day starting at noon
        if (sleepTimePieDuration.getStartTime() == 0 || sleepTimePieDuration.getEndTime() == 0) {
            // The default times are written into the passed object itself, so later reads of its
            // start and end see the filled-in values.
            Calendar calendar = Calendar.getInstance();
            CalendarHelper.setCalendarToNoon(calendar);
            sleepTimePieDuration.setStartTime(calendar.getTimeInMillis());
            // A default range of 12:00 to 12:00 next day gives labels 12:00, 18:00, 00:00, 06:00.
            sleepTimePieDuration.setEndTime(sleepTimePieDuration.getStartTime() + ONE_DAY_TIME_MILLIS);
        }

        // Labels are a quarter of the span apart; for 22:00 to 06:00 the quarter is two hours,
        // giving 22:00, 00:00, 02:00 and 04:00.
        long order = (sleepTimePieDuration.getEndTime() - sleepTimePieDuration.getStartTime()) / 4;

        // Only the outer size of 4 matters: each row is replaced by the formatted string's
        // characters, so row length follows the formatter's output.
        char[][] data = new char[4][4];
        for (int i = 0; i < 4; i++) {
            // i is widened to long before it is multiplied by order, so the offset is computed in
            // long arithmetic.
            data[i] = formatter.format(new Date(sleepTimePieDuration.getStartTime() + i * order)).toCharArray();
        }

        return data;
    }

    /**
     * init Inner CircleBorderText
     */
    private void initInnerCircleBorderText(SleepTimePieDuration sleepTimePieDuration, PieChartData pieChartData) {
        List<CenterCircleInnerBorderText> centerCircleInnerBorderTextList = new ArrayList<>();

        char[][] data = generateInnerCircleBorderText(sleepTimePieDuration);
        for (int i = 0; i < 4; i++) {
            CenterCircleInnerBorderText centerCircleInnerBorderText = new CenterCircleInnerBorderText();

            centerCircleInnerBorderText.setTextContent(data[i]);
            centerCircleInnerBorderText.setHasCircle(true);
            centerCircleInnerBorderText.setCircleRadius(2);
            centerCircleInnerBorderText.setTextSize(12);
            centerCircleInnerBorderText.setCircleColor(context.getResources().getColor(R.color.center_circle_color));

            // Label 0, the start time, goes at the bottom, and labels 1 to 3 follow left, top and
            // right.
            switch (i) {
                case 1:
                    centerCircleInnerBorderText.setDirection(Direction.LEFT);
                    break;
                case 2:
                    centerCircleInnerBorderText.setDirection(Direction.TOP);
                    break;

                case 3:
                    centerCircleInnerBorderText.setDirection(Direction.RIGHT);
                    break;

                case 0:
                    centerCircleInnerBorderText.setDirection(Direction.BOTTOM);
                    break;

                default:
                    return;
            }

            centerCircleInnerBorderTextList.add(centerCircleInnerBorderText);
        }

        pieChartData.setCenterCircleInnerBorderTextList(centerCircleInnerBorderTextList);
    }

    /**
     * A pie chart has no axes, so this step is empty.
     */
    @Override
    void initAxis(ChartData pieChartData) {
        //do nothing
    }

    @Override
    List transformChartModel() {
        List piePieValues = new ArrayList();

        // Lets the method run when no data has been loaded; the empty object then also feeds the
        // border labels.
        if (sleepTimePieDuration == null) {
            sleepTimePieDuration = new SleepTimePieDuration();
        }

        List<SleepTimePieDuration.SleepDuration> sleepDurationList = sleepTimePieDuration.getSleepDurationList();

        //如果没有数据，饼表默认是全灰色
        if (sleepDurationList == null || sleepDurationList.size() == 0) {
            SliceValue sliceValue = new SliceValue();

            // With a single slice the ring shows one uniform grey.
            sliceValue.setValue(360f);
            sliceValue.setColor(Color.parseColor("#C0C0C0"));
            piePieValues.add(sliceValue);
        } else {
            for (SleepTimePieDuration.SleepDuration sleepDuration : sleepDurationList) {
                SliceValue sliceValue = new SliceValue();
                // Each slice's target is its period length in milliseconds, so 23:00 to 07:00
                // gives 28,800,000, and slices compare by duration.
                sliceValue.setTarget(sleepDuration.endTime - sleepDuration.startTime);
                sliceValue.setColor(sleepDuration.pieColor);

                piePieValues.add(sliceValue);
            }
        }

        return piePieValues;
    }

    @Override
    void addLegend(LinearLayout linearLayout) {

    }

    @Override
    public void loadView(SleepTimePieDuration sleepTimePieDuration, LinearLayout linearLayout) {
        // Clearing first leaves the layout holding only this chart view.
        linearLayout.removeAllViews();

        context = linearLayout.getContext();
        boolean isSameChartViewObject = false;

        // reuse the chart view only when it is not attached to another parent
        if (pieChartView == null || pieChartView.getParent() != null) {
            pieChartView = new PieChartView(context);
            // The flag is set only when a new view is created here.
            isSameChartViewObject = true;
        }

        addLegend(linearLayout);
        linearLayout.addView(pieChartView);

        // A redraw is posted only when equal data arrives again for a reused view; initChartData
        // still runs afterwards in every case.
        if (this.sleepTimePieDuration != null && this.sleepTimePieDuration.equals(sleepTimePieDuration) && !isSameChartViewObject) {
            ViewCompat.postInvalidateOnAnimation(pieChartView);
        }

        // Stored before initChartData, which reads this field.
        this.sleepTimePieDuration = sleepTimePieDuration;

        initChartData();
    }
}
