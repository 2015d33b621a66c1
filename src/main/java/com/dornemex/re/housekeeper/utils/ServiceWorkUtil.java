/*
 * Tells whether a service is running by scanning ActivityManager's list of running services and
 * comparing each entry's class name with the one given.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceWorkUtil {

    /**
     * True when a service of this app with the given class name is running.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list. Newer Android versions limit this list to the
        // calling app's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // getClassName gives the fully qualified name, so a simple class name never matches.
            if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
