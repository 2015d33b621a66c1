package com.obdafen.qcloudsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the call history.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String parseDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
