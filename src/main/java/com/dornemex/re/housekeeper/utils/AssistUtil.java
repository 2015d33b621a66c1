package com.dornemex.re.housekeeper.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AssistUtil {

    /**
     * The date the text holds in the given pattern, or null when it can't be read.
     */
    public static Date toChangeStringToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            LogUtils.e("date " + text, e);
            return null;
        }
    }

    /**
     * 1 when first is after second, -1 when before, 0 when the same or either is missing.
     */
    public static int compareDate(Date first, Date second) {
        if (first == null || second == null) {
            return 0;
        }
        return Integer.signum(first.compareTo(second));
    }
}
