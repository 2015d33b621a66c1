/*
 * Stand-in for Skeleton (com.ethanhua.skeleton): the frame a skeleton placeholder is drawn in.
 * With shimmer on, a light band tilted by the given angle sweeps across it over and over.
 */
package com.ethanhua.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

class ShimmerFrame extends FrameLayout {

    /**
     * Fixed band colour; in the library the shimmer colour comes from the builder's color() option
     * instead.
     */
    private static final int BAND_COLOR = 0x80FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mShimmer;
    private final int mAngle;
    private final int mDuration;
    private ValueAnimator mAnimator;
    private float mProgress;

    ShimmerFrame(Context context, boolean shimmer, int angle, int duration) {
        super(context);
        mShimmer = shimmer;
        mAngle = angle;
        mDuration = duration;
        setWillNotDraw(!shimmer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShimmer) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(mDuration);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mShimmer || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        float x = -band + (getWidth() + 2 * band) * mProgress;
        mPaint.setShader(new LinearGradient(x - band / 2, 0, x + band / 2, 0,
                new int[]{0x00FFFFFF, BAND_COLOR, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        int save = canvas.save();
        canvas.rotate(mAngle, x, getHeight() / 2f);
        canvas.drawRect(x - band, -getHeight(), x + band, getHeight() * 2f, mPaint);
        canvas.restoreToCount(save);
    }
}
