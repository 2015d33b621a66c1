package com.dornemex.re.housekeeper.improve.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text as the housekeeper screens show it.
 */
public class DateUtils {

    /**
     * The day part, yyyy-MM-dd, of a server date. The server sends either a millisecond time
     * ("1577836800000") or a date text ("2020-01-01 08:00:00"); other text comes back as it is.
     */
    public static String parseDateStr(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(date)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(date)));
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }
}
