package com.dornemex.re.housekeeper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates as the housekeeper writes them ("yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"), and the checks of a
 * patrol window ("HH:mm-HH:mm") against the clock.
 */
public class CalendarTools {

    /**
     * Today with its weekday, e.g. "2024-05-06 星期一".
     */
    public static final SimpleDateFormat weekDateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA);

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    public static String getCurrentHmsDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getCurrentHmsNoSSDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /**
     * True when the clock's time of day lies inside the window "HH:mm-HH:mm", both ends included.
     * A window whose end is before its start runs over midnight.
     */
    public static boolean isBelong(String time) {
        int[] window = parseWindow(time);
        if (window == null) {
            return false;
        }
        int now = minuteOfDay(Calendar.getInstance());
        if (window[0] <= window[1]) {
            return now >= window[0] && now <= window[1];
        }
        return now >= window[0] || now <= window[1];
    }

    /**
     * True when the clock's time of day is past the end of the window "HH:mm-HH:mm".
     */
    public static boolean isOver(String time) {
        int[] window = parseWindow(time);
        if (window == null) {
            return false;
        }
        int now = minuteOfDay(Calendar.getInstance());
        if (window[0] > window[1]) {
            return now > window[1] && now < window[0];
        }
        return now > window[1];
    }

    /**
     * True when now is past the end of the window on planDate ("yyyy-MM-dd") plus limitTime hours.
     */
    public static boolean isOverHour(String planDate, String time, String limitTime) {
        int[] window = parseWindow(time);
        if (window == null || planDate == null) {
            return false;
        }
        try {
            Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(planDate);
            long hours = limitTime == null || limitTime.trim().isEmpty() ? 0 : Long.parseLong(limitTime.trim());
            long end = day.getTime() + TimeUnit.MINUTES.toMillis(window[1]) + TimeUnit.HOURS.toMillis(hours)
                    + (window[1] < window[0] ? TimeUnit.DAYS.toMillis(1) : 0);
            return System.currentTimeMillis() > end;
        } catch (ParseException | NumberFormatException e) {
            LogUtils.e("isOverHour " + planDate + " " + time + " " + limitTime, e);
            return false;
        }
    }

    /**
     * The days by which today is past the plan date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") plus
     * the allowed delay days; 0 or less when not overdue. Unreadable input throws.
     */
    public static int isOverDay(String planDateTime, String delayDay) throws ParseException {
        String day = planDateTime.length() > 10 ? planDateTime.substring(0, 10) : planDateTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date plan = format.parse(day);
        Date today = format.parse(getCurrentDate());
        long days = TimeUnit.MILLISECONDS.toDays(today.getTime() - plan.getTime());
        return (int) (days - Integer.parseInt(delayDay.trim()));
    }

    private static int minuteOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * {start, end} in minutes of the day, or null when the text is no "HH:mm-HH:mm".
     */
    private static int[] parseWindow(String time) {
        if (time == null) {
            return null;
        }
        String[] parts = time.trim().split("-");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new int[]{toMinutes(parts[0]), toMinutes(parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int toMinutes(String hhmm) {
        String[] hm = hhmm.trim().split(":");
        return Integer.parseInt(hm[0].trim()) * 60 + (hm.length > 1 ? Integer.parseInt(hm[1].trim()) : 0);
    }
}
