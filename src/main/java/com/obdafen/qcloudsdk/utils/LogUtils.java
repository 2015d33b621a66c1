/*
 * Hands each message to Android Log at info, warn or error level under the caller's tag.
 */
package com.obdafen.qcloudsdk.utils;

import android.util.Log;

/**
 * The video-call SDK's log: Android Log, always on.
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        // String.valueOf makes a null message log as the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
