/*
 * Rebuilds a rounded clip path whenever the view's size changes and applies it around the normal
 * image drawing, so everything the base class draws is cut to the view's rounded bounds.
 */
package com.obdafen.commonlib.uiutils.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose picture is clipped to rounded corners.
 */
public class RoundRectImageView extends AppCompatImageView {

    private static final int CORNER_DP = 4;

    private final Path mClipPath = new Path();
    private final float mRadius;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp is converted to pixels once; on a screen of density 3 the corner radius is 12 px.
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
    protected void onDraw(Canvas canvas) {
        // The canvas state is saved before clipping and restored afterwards, so the clip does not
        // reach whatever is drawn after this view's content.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
