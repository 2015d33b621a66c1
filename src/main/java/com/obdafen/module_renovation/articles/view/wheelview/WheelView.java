/*
 * A View subclass that only declares the three standard constructors and passes their arguments to
 * View, so it adds no drawing, measuring or touch handling.
 */
package com.obdafen.module_renovation.articles.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
