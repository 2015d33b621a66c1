package com.dornemex.lib.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView whose picture fits the view and can be zoomed (pinch, or a double tap) and dragged
 * while zoomed: the PhotoView of com.github.chrisbanes.photoview under the name the housekeeper's
 * gallery uses.
 */
public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
