/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.util): dp to pixel
 * conversion with the screen density.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    /** Pixels for dpValue dp, rounded to the nearest pixel. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
