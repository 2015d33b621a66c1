/*
 * Tints the image grey while a finger is down on it and removes the tint when the touch ends or is
 * cancelled, then passes every event on to ImageView.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that darkens while it is pressed, so a tap on a picture shows.
 */
public class ColorFilterImageView extends ImageView {

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // MULTIPLY with grey darkens each pixel rather than replacing it, so the picture
                // stays visible under the tint.
                setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                break;
            default:
                break;
        }
        // Handing each event to the super class keeps ImageView's normal click handling.
        return super.onTouchEvent(event);
    }
}
