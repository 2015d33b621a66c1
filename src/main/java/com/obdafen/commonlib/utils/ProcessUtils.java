/*
 * Walks the running processes through ActivityManager to tell whether the app is in the
 * foreground. It uses the application object from BaseApplication, so no Context is passed in. A
 * missing application, service or process list all give false.
 */
package com.obdafen.commonlib.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.obdafen.commonlib.application.BaseApplication;

import java.util.List;

public class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * True when one of this app's processes is the foreground process.
     */
    public static boolean isAppOnForeground() {
        Context context = BaseApplication.getApplication();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // This list can be null, which is guarded against below.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The prefix match also counts this app's extra processes, whose names start with the
            // package name, for example "package:remote".
            if (process.processName != null && process.processName.startsWith(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
