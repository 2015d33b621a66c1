/*
 * Thin wrapper over android.util.Log that adds a default tag and a process-wide on/off switch.
 * Each level has a one-argument form that forwards to the tagged form with DEFAULT_TAG. Every
 * tagged form checks sDebug before writing.
 */
package com.obdafen.commonlib.utils;

import android.util.Log;

/**
 * Android Log with a default tag. Logging is on by default and can be switched off with
 * {@link #setDebug(boolean)}.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "estate";
    /**
     * Read on each call, so a setDebug call affects every later log line from any caller.
     */
    private static boolean sDebug = true;

    private LogUtils() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (sDebug) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Passes the throwable through so Log appends its stack trace.
     */
    public static void e(String tag, String msg, Throwable tr) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
