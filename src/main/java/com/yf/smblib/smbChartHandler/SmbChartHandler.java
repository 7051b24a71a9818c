/*
 * Base for the chart handlers, holding the context, hour and day lengths in milliseconds, and a
 * shared Calendar. generateLabelList builds axis labels of several kinds, getDayOfWeek turns a
 * Calendar-style weekday number into a localised name, and computeX maps a record time to a column
 * index by weekday or by day of month depending on how long the range is. The Calendar is shared
 * state: generateLabelList reads it and then moves it one day per label, and computeX resets it to
 * the record time, so each call changes what the next one sees.
 */
package com.yf.smblib.smbChartHandler;

import android.content.Context;

import chartsLib.model.AxisValue;

import com.yf.smblib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SmbChartHandler {

    /**
     * Mutable and shared by generateLabelList and computeX; neither restores it afterwards.
     */
    protected Calendar calendar = Calendar.getInstance();
    public Context context;
    public static final long ONE_HOUR_TIMEMILLIS = 60 * 60 * 1000;
    /**
     * 86,400,000 fits in an int, so the int arithmetic on the right does not overflow before
     * widening to long.
     */
    public static final long ONE_DAY_TIME_MILLIS = 24 * 60 * 60 * 1000;

    public SmbChartHandler(Context context) {
        this.context = context;
    }

    public SmbChartHandler() {
    }

    /**
     * Produces one value for each i from min to max inclusive in steps of step, so step must be
     * positive for the loop to end.
     */
    protected List<AxisValue> generateLabelList(int min, int max, int step, LABEL_TYPE labelType) {
        List<AxisValue> values = new ArrayList<AxisValue>();
        // Weekday and day of month are taken from the calendar's current date when the method is
        // entered.
        int valueOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int valueOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = min; i <= max; i += step) {

            AxisValue axisValue = new AxisValue(i);
            switch (labelType) {
                case INT:
                    axisValue.setLabel(String.valueOf(i));
                    break;
                case HOUR:
                    axisValue.setLabel(String.valueOf(i) + "h");
                    break;
                case HOUR_OF_DAY:
                    int value = (i + 12);
                    if (value >= 24) {
                        value -= 24;
                    }
                    axisValue.setLabel(String.valueOf(value) + "h");
                    break;
                case WEEK:
                    // getDayOfWeek(valueOfWeek + i): if the calendar is on a Wednesday (4) and i
                    // is 2, the index is 6 and the name is Friday, followed by the day of month in
                    // brackets.
                    axisValue.setLabel(getDayOfWeek(valueOfWeek + i) + "(" + valueOfMonth + ")");
                    break;
                case MONTH:
                    axisValue.setLabel(String.valueOf(i + 1));
                    break;
                default:
                    break;
            }

            values.add(axisValue);
            // The calendar moves one day forward after every label, whatever the label type;
            // Calendar.getInstance is lenient, so moving past month end rolls over, and day 31
            // becomes day 1 of the next month.
            calendar.set(Calendar.DATE, ++valueOfMonth);
            valueOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        }
        return values;
    }

    protected String getDayOfWeek(int index) {
        String dayOfweek = "";
        // Follows Calendar.DAY_OF_WEEK numbering, Sunday 1 to Saturday 7, with 7 % 7 = 0 giving
        // Saturday; a negative index yields a negative remainder and an empty name.
        switch (index % 7) {
            case 0:
                dayOfweek = context.getString(R.string.smb_chart_saturday);
                break;
            case 1:
                dayOfweek = context.getString(R.string.smb_chart_sunday);
                break;
            case 2:
                dayOfweek = context.getString(R.string.smb_chart_monday);
                break;
            case 3:
                dayOfweek = context.getString(R.string.smb_chart_tuesday);
                break;
            case 4:
                dayOfweek = context.getString(R.string.smb_chart_wednesday);
                break;
            case 5:
                dayOfweek = context.getString(R.string.smb_chart_thursday);
                break;
            case 6:
                dayOfweek = context.getString(R.string.smb_chart_friday);
                break;
        }
        return dayOfweek;
    }

    protected LABEL_TYPE getLabelType(long start, long end) {
        // Ranges longer than eight days are labelled by day of month, and shorter ones by weekday.
        if (end - start > 8 * ONE_DAY_TIME_MILLIS) {
            return LABEL_TYPE.MONTH;
        } else {
            return LABEL_TYPE.WEEK;
        }
    }


    protected int computeX(long start, long end, long recordDate) {
        // Overwrites the shared calendar with the record time.
        calendar.setTimeInMillis(recordDate);
        if (getLabelType(start, end) == LABEL_TYPE.MONTH) {
            // Month mode gives 0 to 30 from the day of month, and week mode gives Sunday 0 to
            // Saturday 6.
            return calendar.get(Calendar.DAY_OF_MONTH) - 1;
        } else {
            return calendar.get(Calendar.DAY_OF_WEEK) - 1;
        }
    }

    protected enum LABEL_TYPE {
        INT, HOUR, WEEK, MONTH, HOUR_OF_DAY
    }


}
