/*
 * Draws a full-window overlay that dims the screen and cuts a soft-edged clear rectangle over a
 * target view. show() measures the target's position in the window, stores it as the highlight
 * rectangle and adds the overlay to the activity's content. If the overlay is already shown,
 * show() removes it first. onDraw clears the canvas, fills it with the dim colour, then paints the
 * rectangle with a clearing, blurred paint to punch the hole.
 */
package com.dornemex.re.housekeeper.improve.meter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 引导蒙层
 */
public class MeterInputView extends View{
    private Rect mRect;

    /**
     * Semi-transparent black in ARGB, used as the dimmed backdrop.
     */
    public static final int DEFAULT_BACKGROUND_COLOR = 0x66000000;

    /**
     * Tells show() whether this view is already attached, so it is removed before being added
     * again.
     */
    private boolean showing;
    private RecyclerView mRecyclerView;

    private boolean isDrawBg;
    private Paint mPaint;

    public MeterInputView(Context context) {
        this(context,null);
    }

    public MeterInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void bindToRecyclerView(RecyclerView recyclerView){
        this.mRecyclerView = recyclerView;
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        //用CLEAR模式在蒙层上挖出高亮区域
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mPaint.setXfermode(mode);

        // The inner blur softens the edges of the cleared rectangle; blur mask filters are drawn
        // only on a software layer, which is why the layer type is set below.
        mPaint.setMaskFilter(new BlurMaskFilter(10,BlurMaskFilter.Blur.INNER));

        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Wipes anything left from the previous frame before the dim fill is laid down.
        canvas.drawColor(Color.RED, PorterDuff.Mode.CLEAR);

        canvas.drawPaint(mPaint);

        canvas.drawColor(DEFAULT_BACKGROUND_COLOR);

        drawHighlights(canvas);
    }

    private void drawHighlights(Canvas canvas) {

        // Before show() runs, or for a zero-size target, no hole is cut and only the dim colour
        // shows.
        if (mRect !=null && !mRect.isEmpty()){
            canvas.drawRect(mRect,mPaint);
        }

    }


    public void show(View target) {
        synchronized (this) {

            // The context must be an Activity, since the overlay is attached to that activity's
            // window.
            Window window = ((Activity) getContext()).getWindow();
            if (showing) {
                ((ViewGroup) getParent()).removeView(this);
                showing = false;
            }

            int[] location = new int[2];
            // Window coordinates plus the target's scroll offsets give the rectangle; e.g. a
            // 200x80 view at (40, 300) with no scroll yields (40, 300, 240, 380).
            target.getLocationInWindow(location);
            //绘制周围框体
            mRect = new Rect(location[0]+target.getScrollX(), location[1]+target.getScrollY(),
                    location[0] + target.getWidth()+target.getScrollX(), location[1]+target.getHeight()+target.getScrollY());

            invalidate();
            // Match-parent size makes the dim cover the whole content area.
            window.addContentView(this,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            showing = true;
        }

    }

}
