/*
 * Draws a solid divider after each list item of a linear RecyclerView, for either orientation.
 * Both public constructors feed the private one. getItemOffsets reserves mDividerSize px after
 * every item that hasDivider accepts, and onDraw paints a rectangle into exactly that gap, inset
 * by the start and end margins across the list. Both passes use hasDivider, so space and drawing
 * always agree.
 */
package com.obdafen.commonlib.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line between the rows of a list, inset at its two ends.
 */
public class RecycleViewVerticalDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * LinearLayoutManager.VERTICAL puts the line below each item; any other value puts it to the
     * right.
     */
    private final int mOrientation;
    /**
     * Thickness in px, and also the size of the reserved gap.
     */
    private final int mDividerSize;
    /**
     * Inset from the list's left (vertical) or top (horizontal) padding edge.
     */
    private final int mStartMargin;
    private final int mEndMargin;
    /**
     * When true, the adapter's last position gets neither gap nor line.
     */
    private final boolean mSkipLast;

    /**
     * A horizontal line of dividerHeight px in color (a colour value), from marginLeft to
     * marginRight inside the list's width, below every row.
     */
    public RecycleViewVerticalDivider(Context context, int dividerHeight, int color, int marginLeft, int marginRight) {
        // Clamps the thickness to at least 1 px, so 0 or a negative height still draws a line.
        this(LinearLayoutManager.VERTICAL, Math.max(1, dividerHeight), color, marginLeft, marginRight, false);
    }

    /**
     * A 1 px line in the colour resource colorRes for a list of the given orientation, inset by
     * marginStart and marginEnd; with skipLast the last row gets none.
     */
    public RecycleViewVerticalDivider(Context context, int orientation, int colorRes, int marginStart, int marginEnd, boolean skipLast) {
        // Resolves the colour resource once here, so the paint keeps a fixed colour.
        this(orientation, 1, ContextCompat.getColor(context, colorRes), marginStart, marginEnd, skipLast);
    }

    private RecycleViewVerticalDivider(int orientation, int size, int color, int startMargin, int endMargin, boolean skipLast) {
        mOrientation = orientation;
        mDividerSize = size;
        mStartMargin = startMargin;
        mEndMargin = endMargin;
        mSkipLast = skipLast;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(parent, parent.getChildAdapterPosition(view))) {
            // Items without a divider get zero offsets on every side.
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // For example, mDividerSize 2 adds 2 px under each vertical item and nothing on the
            // other sides.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so the cost follows the visible rows and not the
        // adapter size.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) {
                continue;
            }
            // The cast assumes the children use RecyclerView's layout params, which RecyclerView
            // gives them.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int left = parent.getPaddingLeft() + mStartMargin;
                // With a list 1080 px wide, no padding and margins of 30, the line runs from x 30
                // to x 1050.
                int right = parent.getWidth() - parent.getPaddingRight() - mEndMargin;
                // Starts below the item's bottom margin, which is where the offset from
                // getItemOffsets begins.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(left, top, right, top + mDividerSize, mPaint);
            } else {
                int top = parent.getPaddingTop() + mStartMargin;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - mEndMargin;
                // Starts past the item's right margin, the same way the vertical case starts below
                // the bottom margin.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, top, left + mDividerSize, bottom, mPaint);
            }
        }
    }

    private boolean hasDivider(RecyclerView parent, int position) {
        // Views that are being removed, or that have no adapter position yet, are skipped.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (!mSkipLast) {
            return true;
        }
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With 5 items and mSkipLast, positions 0 to 3 pass and 4 does not; with no adapter every
        // position passes.
        return adapter == null || position < adapter.getItemCount() - 1;
    }
}
