/*
 * Watches the intercept stage of touches on the list and, once setmViewFlow has supplied a
 * ViewFlow, tells it after each move whether to stop intercepting. The down point is kept in this
 * class's own mDownX and mDownY, separate from the private field of the super class.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dornemex.re.housekeeper.widget.view_flow.ViewFlow;

/**
 * A pull-to-refresh list placed on a ViewFlow page: while the list is dragged up or down, the
 * ViewFlow is kept from taking the touch to flip pages.
 */
public class PullToRefreshListViewInViewFlow extends PullToRefreshListView {
    private ViewFlow mViewFlow;
    private float mDownX;
    private float mDownY;

    public PullToRefreshListViewInViewFlow(Context context) {
        super(context);
    }

    public PullToRefreshListViewInViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmViewFlow(ViewFlow viewFlow) {
        mViewFlow = viewFlow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a ViewFlow, intercepting behaves exactly as in the super class.
        if (mViewFlow != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag counts as vertical when its y distance exceeds its x distance. A drag
                    // 10 pixels sideways and 30 down asks the ViewFlow not to intercept; a mostly
                    // sideways drag lets it intercept again.
                    boolean vertical = Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX);
                    mViewFlow.requestDisallowInterceptTouchEvent(vertical);
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
