package com.dornemex.re.housekeeper.utils;

import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    /** Gives each of the views the one click listener. */
    public static void setViewsClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
