package com.dornemex.re.housekeeper.improve.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * The number the text holds, or 0 for null, empty or non-numeric text.
     */
    public static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
