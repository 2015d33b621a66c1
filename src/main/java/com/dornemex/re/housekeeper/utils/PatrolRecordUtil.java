package com.dornemex.re.housekeeper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PatrolRecordUtil {

    /**
     * Minutes from the first sign-in time to the last ("yyyy-MM-dd HH:mm:ss"), as text; "0" when
     * either can't be read.
     */
    public static String getTimeDifference(String startTime, String endTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            long minutes = Math.abs(end.getTime() - start.getTime()) / (60 * 1000);
            return String.valueOf(minutes);
        } catch (Exception e) {
            LogUtils.e("patrol time " + startTime + " " + endTime, e);
            return "0";
        }
    }
}
