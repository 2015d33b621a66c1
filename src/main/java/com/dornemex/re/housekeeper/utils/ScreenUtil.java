/*
 * Screen helpers. hideKeyboard is static and simply forwards to KeyboardUtil, while the width and
 * dimming methods belong to instances, so callers need a ScreenUtil object for them.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtil {

    public static void hideKeyboard(View view) {
        KeyboardUtil.hideSoftKeyboard(view);
    }

    /** The screen's width in pixels. */
    public int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /** Dims the activity's window (alpha below 1) behind a popup, or undims it (1). */
    public void backgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Setting the attributes back is what makes the window apply the new alpha.
        activity.getWindow().setAttributes(params);
    }
}
