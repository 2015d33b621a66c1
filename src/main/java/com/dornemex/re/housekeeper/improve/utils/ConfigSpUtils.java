/*
 * Reads and writes keys in the private "config" preferences, looked up through KingdeeApp's
 * context. Writes are asynchronous, and only getString exists for reading.
 */
package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

/**
 * The housekeeper's own settings ("config" preferences), read and written through the context that
 * KingdeeApp was set up with.
 */
public class ConfigSpUtils {
    private static final String SP_NAME = "config";

    /**
     * The preferences are looked up anew on every call, so KingdeeApp.getContext must return a
     * context before any method here runs.
     */
    private static SharedPreferences sp() {
        return KingdeeApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory value at once and writes it to disk in the background,
        // without reporting failure.
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
