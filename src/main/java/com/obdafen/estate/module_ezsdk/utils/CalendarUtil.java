package com.obdafen.estate.module_ezsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import hik.common.isms.hpsclient.AbsTime;

/**
 * Times as the video platform writes them, ISO 8601 with milliseconds and zone
 * ("2024-05-01T08:30:00.000+08:00"), and the day ranges playback asks for.
 */
public class CalendarUtil {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    private static SimpleDateFormat format() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA);
    }

    /** Midnight starting today. */
    public static String getDefaultStartTime() {
        return getDefaultStartTime(new Date());
    }

    /** Now. */
    public static String getDefaultNowTime() {
        return format().format(new Date());
    }

    /** Midnight starting the day of date. */
    public static String getDefaultStartTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendarToyyyy_MM_dd_T_HH_mm_SSSZ(calendar);
    }

    /** The end of the day of date, or now when that day is today. */
    public static String getDefaultNowTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendarToyyyy_MM_dd_T_HH_mm_SSSZ(calendar.after(now) ? now : calendar);
    }

    /** Milliseconds since the epoch; 0 for text that is not such a time. */
    public static long yyyy_MM_dd_T_HH_mm_SSSZToLong(String time) {
        Calendar calendar = yyyy_MM_dd_T_HH_mm_SSSZToCalendar(time);
        return calendar == null ? 0 : calendar.getTimeInMillis();
    }

    /** The time as a calendar; null for text that is not such a time. */
    public static Calendar yyyy_MM_dd_T_HH_mm_SSSZToCalendar(String time) {
        if (time == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format().parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String calendarToyyyy_MM_dd_T_HH_mm_SSSZ(Calendar calendar) {
        return format().format(calendar.getTime());
    }

    /** The player's time of the calendar, month 1 to 12; null stays null. */
    public static AbsTime calendarToABS(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        AbsTime time = new AbsTime();
        time.setYear(calendar.get(Calendar.YEAR));
        time.setMonth(calendar.get(Calendar.MONTH) + 1);
        time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        time.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        time.setMinute(calendar.get(Calendar.MINUTE));
        time.setSecond(calendar.get(Calendar.SECOND));
        return time;
    }
}
