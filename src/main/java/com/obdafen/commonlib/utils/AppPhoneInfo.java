/*
 * Static helper that reads the screen width in pixels from the context's display metrics.
 */
package com.obdafen.commonlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppPhoneInfo {

    private AppPhoneInfo() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
