package com.obdafen.qcloudsdk.utils;

/**
 * Guards against double taps: a tap within interval ms of the last accepted one counts as fast.
 */
public class ClickUtil {

    private static long lastClickTime;

    private ClickUtil() {
    }

    public static boolean isFastDoubleClick(int interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
