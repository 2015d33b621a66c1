package com.obdafen.commonlib.utils;

import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 9 shows a "Detected problems with API compatibility" dialog to debuggable apps that use
 * hidden APIs; this turns that warning off.
 */
public class AndroidPAlertWarningHelper {

    private AndroidPAlertWarningHelper() {
    }

    public static void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object thread = currentActivityThread.invoke(null);
            Field hiddenApiWarning = activityThread.getDeclaredField("mHiddenApiWarningShown");
            hiddenApiWarning.setAccessible(true);
            hiddenApiWarning.setBoolean(thread, true);
        } catch (Exception e) {
            LogUtils.d("AndroidPAlertWarningHelper", "ActivityThread: " + e);
        }
    }
}
