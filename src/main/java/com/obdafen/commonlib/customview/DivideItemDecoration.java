/*
 * Draws a flat colored bar under each RecyclerView child. getItemOffsets reserves dividerHeight
 * pixels below every item, and onDraw fills that strip from startPadding to the parent's width
 * minus endPadding with mPaint. The constructors and setColor set the height, insets and color,
 * and setIgnorePos skips the bar for one adapter position while its space stays reserved.
 */
package com.obdafen.commonlib.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * description: RecyclerView item间的divide
 */
public class DivideItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One Paint is reused for every bar; the constructors and setColor keep its color in step with
     * the Color field.
     */
    private Paint mPaint;
    private int dividerHeight = 1;
    private int startPadding = DensityUtil.dp2px(15);
    private int endPadding = DensityUtil.dp2px(15);
    int Color = android.graphics.Color.parseColor("#EDEFF2");
    /**
     * The default -1 equals RecyclerView.NO_POSITION, so by default only children that have no
     * adapter position, such as ones being removed, are skipped.
     */
    private int ignorePos = -1;

    public DivideItemDecoration() {
        mPaint = new Paint();
        mPaint.setColor(Color);
    }

    public DivideItemDecoration(int divideHeight) {
        dividerHeight = divideHeight;
        mPaint = new Paint();
        mPaint.setColor(Color);
    }

    public DivideItemDecoration(int divideHeight, int startP, int endP) {
        dividerHeight = divideHeight;
        startPadding = startP;
        endPadding = endP;
        mPaint = new Paint();
        mPaint.setColor(Color);
    }

    public DivideItemDecoration(int divideHeight, int startP, int endP, int divideColor) {
        dividerHeight = divideHeight;
        startPadding = startP;
        endPadding = endP;
        Color = divideColor;
        mPaint = new Paint();
        mPaint.setColor(divideColor);
    }

    /**
     * Returns this so it can be chained after a constructor.
     */
    public DivideItemDecoration setIgnorePos(int pos) {
        ignorePos = pos;
        return this;
    }

    public DivideItemDecoration setColor(int divideColor) {
        Color = divideColor;
        mPaint.setColor(Color);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every item gets the bottom offset, including the last and the ignored one, so a blank
        // strip stays even where no bar is drawn.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();

        //获取需要绘制item的左右边距
        int left = startPadding;
        // With a parent width of 1080 and an endPadding of 45, right is 1035; each child uses the
        // same horizontal span.
        int right = parent.getWidth() - endPadding;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The bar starts at the child's bottom edge, so it fills exactly the strip that
            // getItemOffsets reserved.
            int top = child.getBottom();
            int bottom = top + dividerHeight;

            int position = parent.getChildAdapterPosition(child);
            if (ignorePos == position) { //忽略的位置不绘制下划线
                continue;
            }

            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
