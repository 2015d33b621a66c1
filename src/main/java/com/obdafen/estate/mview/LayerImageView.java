/*
 * Paints one bitmap centred over the normal image content. addBitmap stores it and requests a
 * redraw; onDraw lets the parent draw first, then paints the bitmap on top.
 */
package com.obdafen.estate.mview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LayerImageView extends AppCompatImageView {

    private Paint mPaint;
    private Bitmap mBitmap;

    public LayerImageView(Context context) {
        super(context);
        init();
    }

    public LayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Replaces the earlier bitmap rather than stacking; null removes it on the next draw.
     */
    public void addBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer halves centre it: a 100 px view and a 40 px bitmap give x = 50 - 20 = 30.
        if (mBitmap != null) {
            //将icon图片绘制到画布上
            canvas.drawBitmap(mBitmap, getMeasuredWidth() / 2 - mBitmap.getWidth() / 2, getMeasuredHeight() / 2 - mBitmap.getHeight() / 2, mPaint);
        }

    }
}
