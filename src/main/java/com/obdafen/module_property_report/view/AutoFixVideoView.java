package com.obdafen.module_property_report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that takes the size it is given with setMeasure (the video scaled to the screen)
 * instead of its own; until then it measures as a plain VideoView.
 */
public class AutoFixVideoView extends VideoView {

    private int mWidth;
    private int mHeight;

    public AutoFixVideoView(Context context) {
        super(context);
    }

    public AutoFixVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasure(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
