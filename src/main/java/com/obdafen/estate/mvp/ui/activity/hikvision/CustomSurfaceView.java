/*
 * A SurfaceView subclass that adds no behavior. Its three constructors pass the context,
 * attributes and default style straight to SurfaceView, so the view can be declared in layouts
 * under its own name.
 */
package com.obdafen.estate.mvp.ui.activity.hikvision;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CustomSurfaceView extends SurfaceView {
    public CustomSurfaceView(Context context) {
        super(context);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
