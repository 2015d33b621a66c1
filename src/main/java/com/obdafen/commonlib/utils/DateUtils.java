/*
 * Formats and converts time values for display. Most methods build a new SimpleDateFormat on each
 * call and apply it to the current clock or to a supplied epoch value: String inputs are read as
 * epoch seconds and long inputs as epoch milliseconds, unless a method says otherwise. A second
 * group turns "HH:mm" clock strings into minutes or seconds and back, and builds SingleBean label
 * lists for year, month, day and hour pickers. The relative labels in promptTime,
 * formatDisplayTime and format compare a timestamp with today's and yesterday's local midnight.
 * The weekday checks read per-day flags from the user held by MainApplication, so that user and
 * its status must be loaded before they are called.
 */
package com.obdafen.commonlib.utils;

import android.annotation.SuppressLint;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.bean.SingleBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 获取今天
     *
     * @return
     */
    public static String getCurrentTime_Today() {
        // Every field is separated by hyphens, in the device's default zone and locale, so the
        // result can be used as a sortable name fragment.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 显示年月日和小时
     * @param updatetime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getYearMonthTime(long updatetime) {
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        // format(Object) accepts the boxed long as epoch milliseconds and renders it in the
        // device's zone.
        return sdf2.format(updatetime);
    }


    /**
     * 显示月份和小时
     * @param updatetime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getMonthTime(long updatetime) {
        // Drops the year and uses the Chinese month and day markers, so the same instant gives the
        // same text as getYearMonthTime minus the year.
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日 HH:mm",
                Locale.getDefault());
        return sdf2.format(updatetime);
    }

    /**
     * 获取今天
     *
     * @return yyyy-MM-dd-HH-mm
     */
    public static String getCurrentTime_Today_Min() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm", Locale.CHINA);
        // 设置时区
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return formatter.format(new Date());
    }

    /**
     * 获取格林威治时间
     *
     * @return
     */
    public static String Local2UTC() {
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd-HH");
        // The zone lookup yields GMT, because an ID it can't match also falls back to GMT, so the
        // hour shown is UTC and not local.
        df.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmt = df.format(new Date());
        return gmt;
    }

    /**
     * Same as Local2UTC, but precise to the minute.
     */
    public static String LocalMin2UTC() {
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm");
        df.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmt = df.format(new Date());
        return gmt;
    }

    /**
     * 转换时间格式
     *
     * @param time
     * @return
     */
    public static String time(String time) {

        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long times = Long.valueOf(time);
        // The input is epoch seconds and must parse as an int; non-numeric text or a value above
        // Integer.MAX_VALUE throws NumberFormatException to the caller.
        int timeOut = Integer.parseInt(time);
        // Multiplying by 1000L happens in long arithmetic, so converting seconds to milliseconds
        // can't overflow; for example "60" becomes 60000 ms.
        String d = format.format(new Date(timeOut * 1000L));
        return d;
    }


    /**
     * 计算十分秒 计算播放时间秒
     */
    public static String calculateTime(long time) {
        String timeFormat;
        // The input is a duration in milliseconds, not a date: under one hour gives mm:ss, under
        // one day gives HH:mm:ss, and a day or more gives an empty string.
        if (time < 60 * 60 * 1000) {
            timeFormat = "mm:ss";
        } else if (time < 24 * 60 * 60 * 1000) {
            timeFormat = "HH:mm:ss";
        } else {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.CHINA);
        // UTC adds no offset, so the duration's hours, minutes and seconds appear as they are; for
        // example 3725000 ms gives "01:02:05".
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(time);
    }

    public static String times(long time) {
        String timeOne = null;
        // The "#" is a literal placeholder, and replaceAll then swaps in the Chinese weekday name,
        // giving text like month月day日, two spaces, the weekday, two spaces, then HH:mm.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日  #  HH:mm");
        String date = format.format(new Date(time));
        timeOne = date.replaceAll("#", getWeek(time));
        return timeOne;
    }

    /**
     * 获取星期
     *
     * @param time
     * @return
     */
    private static String getWeek(long time) {

        String Week = null;

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) in the device's zone, and each branch
        // below maps one value to its Chinese short name.
        int wek = c.get(Calendar.DAY_OF_WEEK);

        if (wek == 1) {
            Week = "周日";
        }
        if (wek == 2) {
            Week = "周一";
        }
        if (wek == 3) {
            Week = "周二";
        }
        if (wek == 4) {
            Week = "周三";
        }
        if (wek == 5) {
            Week = "周四";
        }
        if (wek == 6) {
            Week = "周五";
        }
        if (wek == 7) {
            Week = "周六";
        }
        return Week;
    }

    /**
     * An instance method, so it needs a DateUtils object; it turns epoch seconds into the
     * all-hyphen pattern, with the same int limit as time(String).
     */
    public String timesOne(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Long times = Long.valueOf(time);
        int timeOut = Integer.parseInt(time);
        String d = format.format(new Date(timeOut * 1000L));
        return d;
    }

    /**
     * 历史消息时间转换 年月日
     *
     * @param time
     * @return
     */
    public static String timesTwo(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Long times = Long.valueOf(time);
        // Epoch seconds must fit in an int here, as in time(String); the output keeps only the
        // date part.
        int timeOut = Integer.parseInt(time);
        String d = format.format(new Date(timeOut * 1000L));
        return d;
    }

    /**
     * 毫秒转换成分钟
     *
     * @return
     */
    public static int millToMin(long millTime) {
        // 毫秒转换成时间格式：18:21
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        // Formatting in the device's zone and then splitting back gives the minutes since local
        // midnight; for example 18:21 gives 18*60+21 = 1101.
        String timeStr = format.format(millTime);
        System.out.println(timeStr);
        // 把时间转换成分钟
        int minute = 0;
        String[] timeSpl = timeStr.split(":");
        // An HH:mm string always splits into two parts, so the zero fallback is never reached for
        // output from this format.
        if (timeSpl.length == 2) {
            minute = Integer.valueOf(timeSpl[0]) * 60
                    + Integer.valueOf(timeSpl[1]);
        }
        return minute;
    }

    public static String[] timestamp(String stampTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        Long stampValue = Long.valueOf(stampTime);
        int timeOut = Integer.parseInt(stampTime);
        String d = format.format(new Date(timeOut * 1000L));
        String[] times = null;
        // Splitting on any of the six Chinese unit characters gives year, month, day, hour, minute
        // and second in that order; String.split drops the trailing empty piece after 秒, so six
        // elements come back.
        times = d.split("[年月日时分秒]");
        return times;
    }

    /**
     * 将毫秒转换成String
     *
     * @param timeStamp
     * @param formatType
     * @return
     */
    public static String getDateTimeByMillisecond(String timeStamp,
                                                  String formatType) {
        // Here timeStamp is epoch milliseconds as decimal text; a formatType that is not a valid
        // pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
        Date date = new Date(Long.valueOf(timeStamp));
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sf = new SimpleDateFormat(formatType);
        return sf.format(date);
    }

    /**
     * 将String 转换成数组
     */
    public String[] division(String string) {
        String[] times = null;
        // Same unit-character split as timestamp(String), applied to text the caller has already
        // formatted.
        times = string.split("[年月日时分秒]");

        return times;
    }

    /**
     * 获得日期和星期
     */
    public static String getDateAndWeek(String timeStamp, String patten) {
        // timeStamp is in seconds: appending "000" turns it into milliseconds for
        // getDateTimeByMillisecond, while changeweekOne gets the original seconds; for example
        // "60" becomes "60000".
        return getDateTimeByMillisecond(timeStamp + "000",
                patten) + "  " + changeweekOne(timeStamp);
    }

    public static String changeweekOne(String time) {
        int wek = 0;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Long times = Long.valueOf(time);
        int timeOut = Integer.parseInt(time);
        // The instant is formatted and then parsed back with the same pattern and zone to get a
        // Date for the Calendar; if this throws, wek stays 0 and the method returns null.
        String d = format.format(new Date(timeOut * 1000L));

        try {
            Date date = format.parse(d);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            wek = c.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wek == 1) {
            // Weekday names come from string resources through UIUtils, so the text follows the
            // app's language.
            return UIUtils.getString(R.string.common_sun);
        }
        if (wek == 2) {
            return UIUtils.getString(R.string.common_mon);
        }
        if (wek == 3) {
            return UIUtils.getString(R.string.common_tues);
        }
        if (wek == 4) {
            return UIUtils.getString(R.string.common_wed);
        }
        if (wek == 5) {
            return UIUtils.getString(R.string.common_thur);
        }
        if (wek == 6) {
            return UIUtils.getString(R.string.common_fri);
        }
        if (wek == 7) {
            return UIUtils.getString(R.string.common_sat);
        }
        return null;
    }

    /**
     * 获得当前时间的方法
     *
     * @return yyyy-MM-dd HH:mm
     */
    public static String getCurrentTime() {
        // Uses the device's zone and default locale; getCurrentTimeTwo gives the same layout with
        // seconds, fixed to UTC+8.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String time = simpleDateFormat.format(new Date());
        return time;
    }

    /**
     * 判断当天时间是否能播放
     */
    public static Boolean weekIsAutoPlay(String time) {
        int wek = 0;

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");


        try {
            // time must match the Chinese year-to-second pattern; if parsing fails, wek stays 0
            // and the method returns false, meaning play is not allowed.
            Date date = format.parse(time);
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            wek = c.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wek == 1) {
            // Each weekday reads the matching flag from the current user's workDayObj, so a
            // missing user or status ends in a NullPointerException rather than false.
            return MainApplication.get().getUser_2().status.workDayObj.Sun;

        }
        if (wek == 2) {

            return MainApplication.get().getUser_2().status.workDayObj.Mon;

        }
        if (wek == 3) {

            return MainApplication.get().getUser_2().status.workDayObj.Tus;

        }
        if (wek == 4) {

            return MainApplication.get().getUser_2().status.workDayObj.Wed;
        }
        if (wek == 5) {

            return MainApplication.get().getUser_2().status.workDayObj.Thu;

        }
        if (wek == 6) {

            return MainApplication.get().getUser_2().status.workDayObj.Fri;

        }
        if (wek == 7) {

            return MainApplication.get().getUser_2().status.workDayObj.Sat;

        }
        return false;
    }

    /**
     * 判断当天时间是否能播放
     */
    public static boolean weekIsAutoPlay(long time) {

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // Same weekday-to-flag mapping as the String overload, but taken straight from epoch
        // milliseconds in the device's zone with no parse step.
        int wek = c.get(Calendar.DAY_OF_WEEK);

        if (wek == 1) {
            return MainApplication.get().getUser_2().status.workDayObj.Sun;

        }
        if (wek == 2) {

            return MainApplication.get().getUser_2().status.workDayObj.Mon;

        }
        if (wek == 3) {

            return MainApplication.get().getUser_2().status.workDayObj.Tus;

        }
        if (wek == 4) {

            return MainApplication.get().getUser_2().status.workDayObj.Wed;
        }
        if (wek == 5) {

            return MainApplication.get().getUser_2().status.workDayObj.Thu;

        }
        if (wek == 6) {

            return MainApplication.get().getUser_2().status.workDayObj.Fri;

        }
        if (wek == 7) {

            return MainApplication.get().getUser_2().status.workDayObj.Sat;

        }
        return false;
    }


    // 得到指定的格式
    // yyyy-MM-dd-HH-mm-ss yyyy年MM月dd日HH时mm分ss秒
    // yyyy/MM/dd aa HH:mm MM月dd日HH时mm分 :
    // :yyyy-MM-dd-HH-mm-ss yyyy年MM月dd日HH时mm分ss秒 yyyy/MM/dd aa HH:mm MM月dd日HH时mm分
    // yyyy年MM月dd日HH时mm分 yyyy-MM-dd-HH-mm-ss yyyy-MM-dd-HH yyyy-MM-dd-HH-mm
    public static String getStringTime(long cc_time, String format) {
        // Any SimpleDateFormat pattern is accepted; Locale.CHINA fixes month and day names and the
        // AM/PM markers.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String strTime = sdf.format(new Date(cc_time));
        return strTime;

    }

    /**
     * 取得时间提示
     *
     * @return 1.今天：小时：分钟 2.昨天：小时：分钟 3.本年内：日月小时：分钟 4.非本年：年日月小时：分钟
     */
    public static String promptTime(long cc_time, String yendar, String mouth, String day) {
        // Both days are compared as yyyy-MM-dd strings in the device's zone, so "same day" means
        // the same local calendar date, not within 24 hours.
        String currentDate = getStringTime(System.currentTimeMillis(), "yyyy-MM-dd");
        String publishDate = getStringTime(cc_time, "yyyy-MM-dd");

        String currentDateYear = getStringTime(System.currentTimeMillis(), "yyyy");
        String publishDateYear = getStringTime(cc_time, "yyyy");

        boolean sameYear = currentDateYear.equals(publishDateYear);
        // 同一天
        if (currentDate.equals(publishDate)) {
            return getStringTime(cc_time, "HH:mm");
        }
        // 时间差
        Calendar yesterdayCal = Calendar.getInstance();
        // Going back one calendar day from now and formatting that date gives yesterday's date
        // string to compare with.
        yesterdayCal.add(Calendar.DAY_OF_MONTH, -1);
        String day1 = getStringTime(yesterdayCal.getTimeInMillis(), "yyyy-MM-dd");

        if (publishDate.equals(day1)) {
            return UIUtils.getString(R.string.common_yesterday) + getStringTime(cc_time, "HH:mm");
        }
        // 本年内 否则认为是去年
        if (sameYear) {
            // The caller's separators follow the year, month and day fields; with the one-argument
            // overload, mouth "-" and day "" give "MM-dd" this year and "yyyy-MM-dd" for other
            // years.
            return getStringTime(cc_time, "MM" + mouth + "dd" + day);
        }
        return getStringTime(cc_time, "yyyy" + yendar + "MM" + mouth + "dd" + day);
    }

    public static String promptTime(long cc_time) {
        // Uses "-" after the year and month and nothing after the day.
        return promptTime(cc_time, "-", "-", "");
    }

    public static String formatDisplayTime(long l) {
        String displayTime = "";
        try {
            // Zero or negative input skips every branch and returns the empty string.
            if (l > 0) {
                Date cTime;
                Date time = new Date(l);
                Date now = new Date();
                Date thisYear = null;
                Date today = null;
                Date yesterday = null;
                // minute is 60000 ms and is the divisor for the minutes-ago text.
                long minute = 60 * 1000;
                long hour = 3600 * 1000;
                long day = 24 * hour;
                SimpleDateFormat sdfThisYear = new SimpleDateFormat("yyyy", Locale.CHINA);
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Formatting now as yyyy-MM-dd and parsing it back cuts the time to local
                // midnight, which marks the start of today.
                cTime = new Date(sdfYear.parse(sdfYear.format(now)).getTime());
                today = new Date(cTime.getTime());
                yesterday = new Date(today.getTime() - day);
                // The same round trip with only the year gives midnight on January 1 of the
                // current year.
                thisYear = new Date(sdfThisYear.parse(sdfThisYear.format(now)).getTime());
                SimpleDateFormat sdfLastYear = new SimpleDateFormat(UIUtils.getString(R.string.common_date_month_to_min)
                        , Locale.CHINA);

                long diff = now.getTime() - time.getTime();
                // Anything before this year gets the full year-month-day resource pattern first,
                // so older items never get a relative label.
                if (time.before(thisYear)) {
                    displayTime = new SimpleDateFormat(UIUtils.getString(R.string.common_date_year_mon_day), Locale.CHINA)
                            .format(time);
                } else if (diff < minute) {
                    displayTime = UIUtils.getString(R.string.common_now);
                } else if (diff < hour) {
                    // diff / minute is long division and already whole, so 150000 ms gives 2
                    // minutes ago.
                    displayTime = (int) Math.ceil(diff / minute) + UIUtils.getString(R.string.common_min_ago);
                } else if (diff < day && time.after(today)) {
                    // Hours-ago text is used only when the time also falls after today's midnight,
                    // so times late last night fall to the yesterday branch.
                    displayTime = (int) Math.ceil(diff / hour) + UIUtils.getString(R.string.common_hour_ago);
                } else if (time.after(yesterday) && time.before(today)) {
                    // Covers times between yesterday's midnight and today's midnight, shown with
                    // the yesterday prefix and HH:mm.
                    displayTime = UIUtils.getString(R.string.common_yesterday) + getStringTime(l, "HH:mm");
                } else {
                    displayTime = sdfLastYear.format(time);

                }

            }
        } catch (Exception e) {
            // On any failure the label stays as set so far, normally "".
            e.printStackTrace();
        }

        return displayTime;
    }

    /**
     * 时间前补零
     */
    public static String timeAddZero(String time) {
        StringBuilder stringBuilder = new StringBuilder();
        // Pads a single-digit number, so "5" gives "05" and "12" stays "12"; non-numeric text
        // throws NumberFormatException.
        if (Integer.parseInt(time) < 10) {
            stringBuilder.append(0);
        }
        return stringBuilder.append(time).toString();
    }

    /**
     * 获得当前系统时间
     *
     * @return
     */
    public static int getCurrentTimeToHour(long currentTimeMillis) {
        // The current clock is formatted as HH:mm and converted by hourMinToMs, so the result is
        // seconds since local midnight; for example 08:30 gives 30600.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String currentTime = format.format(new Date());
        return (int) hourMinToMs(currentTime);
    }

    /**
     * 各种时间格式转换
     */
    public static long hourMinToMs(String hourMin) {
        String[] split = hourMin.split(":");
        // Despite the name, the result is in seconds: hours*3600 plus minutes*60, so "08:30" gives
        // 30600; a string with no colon throws ArrayIndexOutOfBoundsException.
        return 0 + Long.valueOf(split[0]) * 60 * 60 + Long.valueOf(split[1]) * 60;
    }

    /**
     * 把时:分转成分钟
     *
     * @param hourMin
     * @return
     */
    public static int hourMinToMin(String hourMin) {
        String[] split = hourMin.split(":");
        // Minutes since midnight: "08:30" gives 8*60+30 = 510.
        return Integer.valueOf(split[0]) * 60 + Integer.valueOf(split[1]);
    }

    /**
     * 获取时分
     *
     * @param min
     * @return
     */
    public static String minToHourMin(int min) {
        StringBuilder sb = new StringBuilder();
        // The inverse of hourMinToMin: 510 gives "08:30"; hours are not wrapped at 24, so 1500
        // gives "25:00".
        int hour = min / 60;
        if (hour < 10) {
            sb.append("0");
            sb.append(hour);
            sb.append(":");
        } else {
            sb.append(hour);
            sb.append(":");
        }

        int min1 = min % 60;
        if (min1 < 10) {
            sb.append("0");
            sb.append(min1);
        } else {
            sb.append(min1);
        }
        return sb.toString();
    }

    public static String secToTime(int time) {
        Integer hour = 0;
        Integer minute = 0;
        hour = time / 3600;
        // Seconds are dropped, not rounded; 3725 gives hour 1 and minute 2, so the result is
        // "01:02".
        minute = time / 60 % 60;
        StringBuilder sBuilder = new StringBuilder();
        if (hour < 10) {
            sBuilder.append("0");
        }
        sBuilder.append(hour);
        sBuilder.append(":");
        if (minute < 10) {
            sBuilder.append("0");
        }
        sBuilder.append(minute);
        return sBuilder.toString();
    }


    /**
     * 获取今天0点时间的时间戳（东八区）
     * @return
     */
    public static Long getTodayZeroPointTimestamps() {
        Long currentTime = System.currentTimeMillis();
        // Adding the 8-hour offset before taking the remainder of one day gives the milliseconds
        // elapsed since midnight in UTC+8; subtracting that from now gives that midnight whatever
        // the device's zone.
        Long timestamps = currentTime - (currentTime + 8 * 60 * 60 * 1000L) % (60 * 60 * 24 * 1000L);
        return timestamps;
    }


    public static Calendar getNowDateTime(String dateStr) {

        try{
            //格式：小时:分钟
            long second = hourMinToMs(dateStr);
            // The "HH:mm" text becomes seconds, then milliseconds added to today's UTC+8 midnight,
            // so "08:30" means 08:30 UTC+8 today; any failure returns the current time instead.
            Long mSecond = second *1000 + getTodayZeroPointTimestamps();
            java.util.Date startDate = new java.util.Date();
            startDate.setTime(mSecond);
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            return c;
        }catch (Exception e){
            return Calendar.getInstance();
        }

    }






  //时间转化

    public static  String format(long time){
        long now = System.currentTimeMillis();
        Date nowDate = new Date(now);
        long hour=nowDate.getHours();
        long minute=nowDate.getMinutes();
        long second=nowDate.getSeconds();
        // Seconds elapsed today, from the current hour, minute and second in the device's zone;
        // subtracting them as milliseconds from now gives the start of today.
        long temp=hour*60*60+minute*60+second;
        //得到今天0点的时间
        long todayMinTime= now-temp*1000;

        // Today shows HH:mm, the 24 hours before today's start show 昨天, and anything older shows
        // MM-dd; a future time also falls in the first branch.
        if(time>=todayMinTime){
            SimpleDateFormat format=new SimpleDateFormat("HH:mm");
            return format.format(new Date(time));
        }else if(time>=todayMinTime-24*60*60*1000){
            return "昨天";
        }else{
            SimpleDateFormat format=new SimpleDateFormat("MM-dd");
            return format.format(new Date(time));
        }
    }



    public static String formatDate( long time ) {
        // Zero is treated as "no date" and gives an empty string; otherwise the value is epoch
        // milliseconds shown as a local date.
        if ( time == 0 ) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(time);
    }

    public static String getTimeFromDate( String date ,String formateString) {
        // date must be "yyyy-MM-dd HH:mm:ss"; empty input or a parse failure gives "", otherwise
        // it is reformatted with the caller's pattern.
        if ( StringUtils.isEmpty(date) ) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        SimpleDateFormat formate = new SimpleDateFormat(formateString,Locale.CHINA);
        String time = "";
        try {
            Date data = sdf.parse(date);
            time = formate.format(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String timeFormat( long time ) {
        // Zero gives an empty string, as in formatDate, but this keeps the full time to the
        // second.
        if ( time == 0 ) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        return sdf.format(time);
    }


    /**
     * 时间格式化成毫秒
     *
     * @param time
     * @param format SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
     * @return
     */
    public static long Date2ms(String time, SimpleDateFormat format) {
        // -1 is returned when parsing fails; the caller's format sets the pattern and zone used to
        // read the text.
        long longTime = -1;
        try {
            longTime =  format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }


    public static String Ms2VisitorDate(long entryTime){
        // Two spaces separate the date and the time, in the device's zone.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd  HH:mm");
        return formatter.format(new Date(entryTime));
    }

    /**
     * 格式化超时时间
     */
    public static String fomartTimeOut(String timeOutStr) {
        Date timeOutDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",Locale.CHINA);
        String timeOut = null;
        try {
            // Reads the Chinese date with a minute-level time, then re-emits it as compact
            // yyyyMMdd HH:mm; if parsing fails, null is returned.
            timeOutDate = sdf.parse(timeOutStr);
            sdf = new SimpleDateFormat("yyyyMMdd HH:mm",Locale.CHINA);
            timeOut = sdf.format(timeOutDate);
            return timeOut ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeOut;
    }

    /**
     * 获取最近day天的时间
     *
     * @return
     */
    public static List<SingleBean> getRecentlyTime(int day) {
        List<SingleBean> timList = new ArrayList<>();
        String time = null;
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(new Date());
        // Counts forward from today, not back: each label is year年month月day日 without zero padding,
        // and a day of zero or less gives an empty list.
        for (int i = 0; i < day; i++) {


            time = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";

            SingleBean bean = new SingleBean();
            bean.setData(time);

            timList.add(bean);
            // Adding to DAY_OF_YEAR rolls over months and years, so the labels keep going past a
            // month's end.
            c.add(Calendar.DAY_OF_YEAR, + 1);

        }

        return timList;

    }

    public static List<SingleBean> getYearTime(int size) {
        List<SingleBean> timeList = new ArrayList<>();
        String time = null;

        Calendar c = GregorianCalendar.getInstance();
        c.setTime(new Date());

        for (int i = 0;i<size;i++) {


            // Labels start at the current year and go up by one per entry.
            time = c.get(Calendar.YEAR)+"年";
            SingleBean bean = new SingleBean();
            bean.setData(time);

            timeList.add(bean);
            c.add(c.YEAR, 1);

        }
        return timeList;
    }

    public static List<SingleBean> getMonthTime(int size) {
        List<SingleBean> timeList = new ArrayList<>();
        String time = null;

        Calendar c = GregorianCalendar.getInstance();
        c.setTime(new Date());

        for (int i = 0;i<size;i++) {

            // MONTH is zero-based, hence the +1; adding months wraps December into January of the
            // next year.
            time = (c.get(Calendar.MONTH)+1)+"月";
            SingleBean bean = new SingleBean();
            bean.setData(time);

            timeList.add(bean);
            c.add(c.MONTH, 1);

        }

        return timeList;

    }

    public static List<SingleBean> getDayTime(int day) {
        List<SingleBean> timList = new ArrayList<>();
        String time = null;
        Calendar c = GregorianCalendar.getInstance();
        c.setTime(new Date());
        for (int i = 0; i < day; i++) {

            // Only the day of the month is kept, so labels repeat across months, for example after
            // the 31st comes 1日.
            time = c.get(Calendar.DATE) + "日";
            SingleBean bean = new SingleBean();
            bean.setData(time);

            timList.add(bean);
            c.add(Calendar.DAY_OF_YEAR, 1);
        }

        return timList;
    }


    public static List<List<SingleBean>> getDayTimeFor24(List<SingleBean> days) {

        List<List<SingleBean>> resultList = new ArrayList<>();
        String time = null;

        // Only the size of days is used: each entry gets its own list of 24 hourly labels, from
        // 00:00 to 23:00.
        for (int i = 0 ; i < days.size() ; i ++ ) {
            List<SingleBean> timListItem = new ArrayList<>();

            for (int j = 0 ; j < 24 ; j++) {

                SingleBean bean = new SingleBean();
                // Pads single-digit hours so every label has the two-digit HH:00 form.
                if ( j < 10 ) {
                    time = "0"+j+":00";
                    bean.setData(time);
                }else {
                    time = j+":00";
                    bean.setData(time);
                }

                timListItem.add(bean);
            }

            resultList.add(timListItem);

        }

        return resultList;

    }


    /**
     * 获得当前时间的方法
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTimeTwo() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",Locale.getDefault());
        // Fixed to UTC+8 like getCurrentTime_Today_Min, unlike getCurrentTime, which uses the
        // device's zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return formatter.format(new Date());
    }

    public static String tomeToOtherFormat(String date){

        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        String returnStr = "";

        try {
            Date oldTime = formatter.parse(date);
            // Parsing and reformatting with the same lenient yyyy-MM-dd pattern normalises the
            // text, rolling out-of-range fields forward and dropping anything after the date; a
            // parse failure gives "".
            returnStr = formatter.format(oldTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return returnStr ;

    }

}
