package com.dornemex.re.housekeeper.widget.quickactionbar.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Size helpers.
 */
public class Utils {
    /**
     * dp as pixels on the context's screen.
     */
    public static float dip2Dimension(float dip, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }
}
