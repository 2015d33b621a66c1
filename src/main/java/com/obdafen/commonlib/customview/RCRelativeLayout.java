/*
 * Clips everything the children of a RelativeLayout draw to the view's bounds with 4dp rounded
 * corners. onSizeChanged rebuilds the clip path for the new size, and dispatchDraw applies it only
 * around the children's drawing, so the layout's own background is not clipped.
 */
package com.obdafen.commonlib.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children are clipped to rounded corners.
 */
public class RCRelativeLayout extends RelativeLayout {

    private static final int CORNER_DP = 4;

    private final Path mClipPath = new Path();
    private final float mRadius;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted once from dp to pixels for this display, so 4dp at density 2.0 gives an 8 px
        // radius.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_DP,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        mClipPath.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
        // Restoring to the saved count drops the clip, so later drawing by the parent is not cut.
        canvas.restoreToCount(save);
    }
}
