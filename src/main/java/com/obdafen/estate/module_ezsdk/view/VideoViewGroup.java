/*
 * Lays out its child views either as a 2 by 2 grid filling one screen or as a row of full-size
 * pages, chosen by mType. When paged, it scrolls the row so the page at mPosition fills the view.
 * In paged mode onInterceptTouchEvent takes over a gesture only once it moves sideways past the
 * touch slop, which leaves taps to the children. onTouchEvent then drags the scroll, reports
 * progress and, on release, settles on a page through scrollToPosition. onLayout reapplies the
 * scroll for mPosition, so a size change keeps the same page in view.
 */
package com.obdafen.estate.module_ezsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds the video views of the wall. Type 4 shows them two by two on one page; type 1 (and 5, the
 * full screen form) shows one a page, side by side, and a horizontal swipe moves to the next or the
 * previous one, telling the OnPageScrollListener.
 */
public class VideoViewGroup extends ViewGroup {

    /**
     * Any value other than 4 counts as paged.
     */
    private int mType = 4;
    private int mPosition;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private final int mTouchSlop;
    private OnPageScrollListener mOnPageScrollListener;

    public VideoViewGroup(Context context) {
        this(context, null);
    }

    public VideoViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnPageScrollListener {
        /** While a swipe moves: how far (0 to 1) from the page at position. */
        void onPageScrolled(float positionOffset, int position);

        void onPageSelected(int position);
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        mOnPageScrollListener = listener;
    }

    /** 1 or 5: a view a page; 4: all views on one page. */
    public void setType(int type) {
        mType = type;
        requestLayout();
        // Grid mode resets the position to 0; paged mode keeps the current page.
        scrollToPosition(type == 4 ? 0 : mPosition);
    }

    /** Shows the view at position (a page of its own in types 1 and 5). */
    public void scrollToPosition(int position) {
        if (getChildCount() == 0) {
            return;
        }
        // Clamped to the children: with 4 views, -1 becomes 0 and 9 becomes 3.
        mPosition = Math.max(0, Math.min(position, getChildCount() - 1));
        scrollTo(isPaged() ? mPosition * getWidth() : 0, 0);
    }

    private boolean isPaged() {
        return mType != 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child fills the whole view when paged, or a quarter of it in the grid.
        int childWidth = isPaged() ? width : width / 2;
        int childHeight = isPaged() ? height : height / 2;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left;
            int top;
            if (isPaged()) {
                left = i * width;
                top = 0;
            } else {
                // Grid cell by index: column i % 2, row i / 2, so child 3 goes to the bottom
                // right.
                left = (i % 2) * (width / 2);
                top = (i / 2) * (height / 2);
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollTo(isPaged() ? mPosition * width : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPaged()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts, so vertical moves stay with
                // the children.
                if (Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would make the page arithmetic below divide by zero.
        if (!isPaged() || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = mDownX;
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = (getChildCount() - 1) * getWidth();
                // The scroll follows the finger but stays between the first and the last page.
                int x = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - event.getX()));
                scrollTo(x, 0);
                mLastX = event.getX();
                if (mOnPageScrollListener != null) {
                    // With a width of 1080 and a scroll of 1620, this reports offset 0.5 from
                    // position 1.
                    mOnPageScrollListener.onPageScrolled((x % getWidth()) / (float) getWidth(), x / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = mDownX - event.getX();
                int position = mPosition;
                // A release more than a quarter width from the down point moves one page in that
                // direction; shorter swipes snap back. At a width of 1080 the limit is 270 px.
                if (moved > getWidth() / 4f) {
                    position++;
                } else if (moved < -getWidth() / 4f) {
                    position--;
                }
                int old = mPosition;
                scrollToPosition(position);
                mDragging = false;
                // onPageSelected fires only when the page actually changed after clamping, so a
                // swipe past either end reports nothing.
                if (old != mPosition && mOnPageScrollListener != null) {
                    mOnPageScrollListener.onPageSelected(mPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
