/*
 * Builds a view for every adapter item at once and lays them out edge to edge, each the full size
 * of the ViewFlow. Page i spans x from i * width to (i + 1) * width, and the current page is shown
 * by scrolling to mCurrentPage * width. Touches are intercepted once a horizontal move passes the
 * touch slop, dragged in onTouchEvent, then settled by snapToPage. snapToPage starts the Scroller,
 * and computeScroll advances it frame by frame. Any adapter change rebuilds all pages through the
 * registered observer.
 */
package com.dornemex.re.housekeeper.widget.view_flow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its adapter's views one page at a time, side by side, and flips to the next or previous
 * page on a horizontal swipe. The side buffer is how many pages are kept built around the shown
 * one (the inspection and maintenance tabs keep them all, so entered values stay).
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Fling speed in pixels per second, matching computeCurrentVelocity(1000). A lift faster than
     * this moves one page back or forward, whatever the scroll position.
     */
    private static final int SNAP_VELOCITY = 600;

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private final List<View> mPages = new ArrayList<>();
    /**
     * Pages further than this from the current one are made invisible but stay built. With 2 and
     * current page 3, pages 1 to 5 show.
     */
    private int mSideBuffer = 2;
    private int mCurrentPage;
    private ViewSwitchListener mSwitchListener;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private float mLastX;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change throws away every page view and builds new ones, so values held in
            // the old views are lost.
            resetPages();
        }

        @Override
        public void onInvalidated() {
            resetPages();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mSwitchListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // The old adapter's observer is removed first, so that adapter's changes no longer
            // rebuild this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts on page 0, and the listener is not told.
        mCurrentPage = 0;
        resetPages();
    }

    @Override
    public View getSelectedView() {
        return mCurrentPage < mPages.size() ? mPages.get(mCurrentPage) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentPage;
    }

    /**
     * Shows the page at once, without scrolling to it.
     */
    @Override
    public void setSelection(int position) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // The position is clamped to the item range; with 5 items, position 7 shows page 4. Any
        // running snap is stopped and the view jumps straight there.
        mCurrentPage = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        mScroller.forceFinished(true);
        scrollTo(mCurrentPage * getWidth(), 0);
        requestLayout();
        notifySwitched();
    }

    private void resetPages() {
        // Children are removed and added without a layout request for each; a single requestLayout
        // follows. getView gets no view to reuse, so every page is new.
        removeAllViewsInLayout();
        mPages.clear();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View page = mAdapter.getView(i, null, this);
                mPages.add(page);
                LayoutParams params = page.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(page, -1, params, true);
            }
            // When the data shrinks, the current page moves to the new last page, or to 0 when
            // there are none.
            if (mCurrentPage >= mPages.size()) {
                mCurrentPage = Math.max(0, mPages.size() - 1);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (View page : mPages) {
            // Every page is measured exactly at the ViewFlow's size, whatever its own layout
            // params say.
            page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < mPages.size(); i++) {
            View page = mPages.get(i);
            boolean kept = Math.abs(i - mCurrentPage) <= mSideBuffer;
            page.setVisibility(kept ? VISIBLE : INVISIBLE);
            page.layout(i * width, 0, (i + 1) * width, page.getMeasuredHeight());
        }
        // The view jumps to the current page only on a size change or when no snap is running.
        // During a snap, the layout that snapToPage requests leaves the Scroller's animation
        // alone.
        if (changed || mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A touch that lands while a snap is still moving is taken at once, so the finger
                // can catch the pages.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Only mostly horizontal moves past the slop are claimed, which leaves vertical
                // scrolling to the pages. Resetting mLastX makes the first drag step start from
                // here rather than from the down point.
                if (dx > mTouchSlop && dx > dy) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive delta and scrolls right. The result is
                // clamped between 0 and the last page's left edge.
                int delta = (int) (mLastX - ev.getX());
                mLastX = ev.getX();
                int max = Math.max(0, (mPages.size() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(max, getScrollX() + delta)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                int target;
                // Positive velocity means the finger moved right, so the previous page comes in.
                if (velocity > SNAP_VELOCITY && mCurrentPage > 0) {
                    target = mCurrentPage - 1;
                } else if (velocity < -SNAP_VELOCITY && mCurrentPage < mPages.size() - 1) {
                    target = mCurrentPage + 1;
                } else {
                    // Otherwise the view rounds to the nearest page. With width 400 and scrollX
                    // 650, (650 + 200) / 400 gives page 2.
                    target = getWidth() == 0 ? mCurrentPage : (getScrollX() + getWidth() / 2) / getWidth();
                }
                snapToPage(target);
                // The tracker is released after each gesture; the next event obtains a fresh one.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private void snapToPage(int page) {
        // With no pages, the clamp still gives 0.
        page = Math.max(0, Math.min(page, mPages.size() - 1));
        boolean switched = page != mCurrentPage;
        mCurrentPage = page;
        int dx = page * getWidth() - getScrollX();
        // The duration is twice the distance in milliseconds, capped at 400; a 150px snap takes
        // 300ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 400));
        requestLayout();
        invalidate();
        // The listener is told only when the page actually changed.
        if (switched) {
            notifySwitched();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame scrolls to the Scroller's position and posts another redraw until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    private void notifySwitched() {
        // Guards against an empty page list, for example after the adapter's data is cleared.
        if (mSwitchListener != null && mCurrentPage < mPages.size()) {
            mSwitchListener.onSwitched(mPages.get(mCurrentPage), mCurrentPage);
        }
    }
}
