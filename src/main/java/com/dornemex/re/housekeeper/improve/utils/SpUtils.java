package com.dornemex.re.housekeeper.improve.utils;

import android.content.SharedPreferences;

/**
 * Reads and writes text in a given preferences file.
 */
public class SpUtils {

    public static String getString(SharedPreferences sp, String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void putString(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
