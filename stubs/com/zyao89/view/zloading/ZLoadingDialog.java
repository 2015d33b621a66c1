/*
 * Stand-in for ZLoadingDialog (com.zyao89.view.zloading): a small loading dialog with an animated
 * spinner of the chosen kind and colour and a hint text under it. It may be made before its
 * activity is attached: the dialog itself is made when it is first shown.
 */
package com.zyao89.view.zloading;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ZLoadingDialog {

    private static final int BASE_DURATION = 1000;

    private final Context mContext;
    private Z_TYPE mType = Z_TYPE.ROTATE_CIRCLE;
    private int mLoadingColor = Color.WHITE;
    private String mHintText = "";
    private float mHintTextSize = 16;
    private int mHintTextColor = Color.WHITE;
    private double mDurationTime = 1;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private int mBackgroundColor = 0xCC333333;
    private Dialog mDialog;

    public ZLoadingDialog(Context context) {
        mContext = context;
    }

    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        mType = type;
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        mLoadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        mHintText = text;
        return this;
    }

    /** Hint text size, in dp. */
    public ZLoadingDialog setHintTextSize(float size) {
        mHintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        mHintTextColor = color;
        return this;
    }

    /** How long one turn of the spinner takes, as a multiple of one second. */
    public ZLoadingDialog setDurationTime(double percent) {
        mDurationTime = percent;
        return this;
    }

    public ZLoadingDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean canceled) {
        mCanceledOnTouchOutside = canceled;
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public void show() {
        if (mDialog == null) {
            mDialog = create();
        }
        mDialog.show();
    }

    /** Hides the dialog without dismissing it; show() brings it back. */
    public void hide() {
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private Dialog create() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        float density = mContext.getResources().getDisplayMetrics().density;

        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(mBackgroundColor);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        int spinnerSize = (int) (48 * density);
        box.addView(new SpinnerView(mContext, mType, mLoadingColor, (long) (BASE_DURATION * mDurationTime)),
                new LinearLayout.LayoutParams(spinnerSize, spinnerSize));
        if (mHintText != null && !mHintText.isEmpty()) {
            TextView hint = new TextView(mContext);
            hint.setText(mHintText);
            hint.setTextColor(mHintTextColor);
            hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mHintTextSize);
            hint.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (12 * density);
            box.addView(hint, params);
        }
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /** Draws the spinner and turns it while it is on screen. */
    private static class SpinnerView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Z_TYPE mType;
        private final long mDuration;
        private final RectF mOval = new RectF();
        private ValueAnimator mAnimator;
        private float mAngle;

        SpinnerView(Context context, Z_TYPE type, int color, long duration) {
            super(context);
            mType = type;
            mDuration = Math.max(100, duration);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mAnimator = ValueAnimator.ofFloat(0, 360);
            mAnimator.setDuration(mDuration);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            float stroke = size / 10;
            mPaint.setStrokeWidth(stroke);
            float inset = stroke;
            mOval.set(inset, inset, size - inset, size - inset);
            canvas.drawArc(mOval, mAngle, 100, false, mPaint);
            canvas.drawArc(mOval, mAngle + 180, 100, false, mPaint);
            // Every kind but DOUBLE_CIRCLE is drawn here as the same two arcs turning round one
            // circle, while the library draws its own animation for each kind of spinner.
            if (mType == Z_TYPE.DOUBLE_CIRCLE) {
                float inner = size / 4;
                mOval.set(inner, inner, size - inner, size - inner);
                canvas.drawArc(mOval, -mAngle * 1.5f, 120, false, mPaint);
                canvas.drawArc(mOval, -mAngle * 1.5f + 180, 120, false, mPaint);
            }
        }
    }
}
