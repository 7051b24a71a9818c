/*
 * Static helpers for Calendar work: set a time zone by ID, falling back to the device default,
 * parse a date string to epoch milliseconds, get the current time in a zone, and move a calendar
 * to midday.
 */
package com.yf.smblib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarHelper
{
    public static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L; // 一个小时
    public static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;

    public static void setCalendarTimeZone(String timeZone, Calendar cal)
    {
        TimeZone timeZon = null;
        // TimeZone.getTimeZone never returns null and maps unknown IDs to GMT, so the default zone
        // is used only for a null or empty ID.
        if (!TextUtils.isEmpty(timeZone))
        {
            timeZon = TimeZone.getTimeZone(timeZone);
        }
        if (null == timeZon)
        {
            timeZon = TimeZone.getDefault();
        }
        cal.setTimeZone(timeZon);
    }

    /**
     * 日期字符串转毫秒数
     *
     * @param date
     * @param format
     * @return
     */
    public static long dateStringToLong(String date,SimpleDateFormat format)
    {
        // Stays 0, the epoch, when the string does not match the format, so callers cannot tell a
        // failed parse from a real epoch date.
        long startTime = 0;
        try{
            startTime = format.parse(date).getTime();
        } catch (ParseException e){
            e.printStackTrace();
        }
        return startTime;
    }

    public static Calendar getCurCalendar(String timeZone)
    {
        Calendar calendar = Calendar.getInstance();
        setCalendarTimeZone(timeZone, calendar);
        return calendar;
    }

    /**
     * 把日期设到当天中午
     *
     * @param cal
     */
    public static void setCalendarToNoon(Calendar cal)
    {
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
