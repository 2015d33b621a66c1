/*
 * A VideoView whose onMeasure ignores the video's own size. It takes the default sizes from the
 * parent's measure specs, with a minimum of 0, and reports them with width and height swapped.
 */
package com.obdafen.commonlib.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class EventFullVideoView extends VideoView {

    public EventFullVideoView(Context context) {
        super(context);
    }

    public EventFullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventFullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With specs of 1080 wide and 1920 high, the view measures 1920 wide and 1080 high; an
        // unspecified spec gives 0.
        int width = getDefaultSize(0,widthMeasureSpec);
        int height = getDefaultSize(0,heightMeasureSpec);
        //宽高互换
        setMeasuredDimension(height,width);
    }
}
