package com.obdafen.estate.mvp.ui.activity.dataanalysis.barChart;

import android.content.res.Resources;

/**
 * Screen size conversions for the charts.
 */
public class DisplayUtil {

    /** dp to pixels on this screen, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
