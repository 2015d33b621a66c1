/*
 * Static forwarders to com.orhanobut.logger's Logger. Each tagged form calls Logger.t(tag) first,
 * which applies that tag to the next log line only. The d methods hand the message object itself
 * to Logger. The i, w and e methods turn it into text with String.valueOf first.
 */
package com.obdafen.commonlib.utils;

import com.orhanobut.logger.Logger;

/**
 * Pretty-printed logging through com.orhanobut.logger. Output appears once a log adapter is added
 * (MainApplication adds one at start).
 */
public class LoggerUtils {

    private LoggerUtils() {
    }

    public static void d(Object msg) {
        // Unlike the other levels, the object reaches Logger unconverted and Logger formats it.
        Logger.d(msg);
    }

    public static void d(String tag, Object msg) {
        Logger.t(tag).d(msg);
    }

    public static void i(Object msg) {
        Logger.i(String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Logger.t(tag).i(String.valueOf(msg));
    }

    public static void w(Object msg) {
        Logger.w(String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        Logger.t(tag).w(String.valueOf(msg));
    }

    public static void e(Object msg) {
        Logger.e(String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Logger.t(tag).e(String.valueOf(msg));
    }

    public static void json(String json) {
        // Logger pretty-prints the text as indented JSON.
        Logger.json(json);
    }

    public static void json(String tag, String json) {
        Logger.t(tag).json(json);
    }
}
