/*
 * Thin wrappers over android.util.Log, under one fixed tag, that turn any message into text with
 * String.valueOf, so a null message prints as "null".
 */
package com.dornemex.re.housekeeper.utils;

import android.util.Log;

/**
 * The housekeeper's log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "housekeeper";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable e) {
        // The throwable's own text becomes the message, and passing it again logs its stack trace
        // too.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void d(String msg, Throwable e) {
        Log.d(TAG, String.valueOf(msg), e);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
