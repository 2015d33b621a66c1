/*
 * Draws a light grey full ring with a coloured arc over it, starting at the top, whose sweep is
 * mProgress percent of 360 degrees. setProgress stores a clamped target and posts mStep. mStep
 * moves mProgress one unit toward the target, redraws and reposts itself until the two are equal.
 * onDetachedFromWindow removes any pending step, so the chain stops once the view leaves its
 * window.
 */
package com.obdafen.estate.mview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A round progress ring, its arc shaded through the swap colours; setProgress moves the arc to
 * the new percentage one step every few milliseconds.
 */
public class CustomCircleProgressBar extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int[] mSwapColors = {Color.BLUE, Color.CYAN};
    private int mProgress;
    private int mTarget;
    private int mStepDelay;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 4dp converted to pixels for this display, and both paints use it so the
        // arc lies exactly over the background ring.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.parseColor("#E5E5E5"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The colours the arc is shaded through, at least two. */
    public void setSwapColors(int[] colors) {
        // Arrays of fewer than two colours are ignored and the previous colours stay, because
        // SweepGradient needs at least two.
        if (colors != null && colors.length > 1) {
            mSwapColors = colors;
            invalidate();
        }
    }

    /** Moves the arc to progress (0 to 100), one percent every stepDelay milliseconds. */
    public void setProgress(int progress, int stepDelay) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0; a negative delay
        // becomes 0, which steps on every posted run.
        mTarget = Math.max(0, Math.min(100, progress));
        mStepDelay = Math.max(0, stepDelay);
        // Removing the pending step first keeps a single chain running; two calls without it would
        // start two chains, and the arc would move twice as fast.
        removeCallbacks(mStep);
        post(mStep);
    }

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mProgress == mTarget) {
                return;
            }
            // With progress 10 and target 13, three runs give 11, 12 and 13, and the fourth run
            // finds them equal and stops reposting.
            mProgress += mProgress < mTarget ? 1 : -1;
            invalidate();
            postDelayed(this, mStepDelay);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the stroke, which is drawn centred on the
        // oval, inside the view's bounds.
        float half = mArcPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mOval, 0, 360, false, mBackPaint);
        // The gradient is rebuilt on every draw around the current centre, so new colours and size
        // changes both take effect.
        mArcPaint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, mSwapColors, null));
        // -90 degrees is twelve o'clock; progress 25 gives a sweep of 360 * 25 / 100 = 90 degrees,
        // a quarter turn clockwise.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mArcPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }
}
