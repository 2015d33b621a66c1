/*
 * Rejects clicks that come too soon after the last accepted one, tracking either one shared
 * timestamp or one timestamp per tag in a concurrent map.
 */
package com.obdafen.commonlib.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClickUtil {
    private static long lastClickTime;
    private static Map<String,Long> tagHashMap = new ConcurrentHashMap<>();

    public static boolean isFastDoubleClick(int interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks leave the stored time unchanged; with interval 500, clicks at t, t+300
        // and t+600 give false, true, false.
        if ( 0 < timeD && timeD < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(int interval, String tag) {
        long time = System.currentTimeMillis();
        if (tagHashMap.containsKey(tag)) {
            long timeD = time - tagHashMap.get(tag);
            if ( 0 < timeD && timeD < interval) {
                return true;
            }
        }
        tagHashMap.put(tag, time);
        return false;
    }
}
