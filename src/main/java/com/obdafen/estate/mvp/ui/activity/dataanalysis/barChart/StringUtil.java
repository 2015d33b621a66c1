/*
 * Static helpers: two round a decimal string to a given number of places with BigDecimal, one
 * toward positive infinity and one toward negative infinity. The other two wrap text in a
 * SpannableString coloured from an index to the end.
 */
package com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;

public class StringUtil {
    public static String NumericScaleByCeil(String doubleStr, int scale) {
        // For example, "1.21" at scale 1 gives "1.3"; text that is not a number makes BigDecimal
        // throw NumberFormatException.
        return new BigDecimal(doubleStr).setScale(scale, BigDecimal.ROUND_CEILING).toString();
    }

    public static String NumericScaleByFloor(String doubleStr, int scale) {
        // For example, "-1.21" at scale 1 gives "-1.3", since the floor rounds toward negative
        // infinity.
        return new BigDecimal(doubleStr).setScale(scale, BigDecimal.ROUND_FLOOR).toString();
    }

    public static SpannableString getSpannableString(String text, int color) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * start must lie between 0 and the text length, otherwise setSpan throws.
     */
    public static SpannableString getSpannableString(String text, int start, int color) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color), start, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
