/*
 * Shows toasts. The two-argument form uses Toast.LENGTH_SHORT.
 */
package com.dornemex.re.housekeeper.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class ToastUtils {
    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void show(Context context, String msg, int duration) {
        // makeText must run on a thread with a Looper, usually the main thread.
        Toast.makeText(context, msg, duration).show();
    }
}
