/*
 * A horizontal scroll view nested in a ListView: it records the x of each press, and once a drag
 * moves sideways beyond the system touch slop it asks the list set through setmListView not to
 * intercept, releasing that hold when the finger lifts. setmListView must be called before touches
 * arrive, since the up and move cases use the list directly.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

/**
 * HorizontalScrollView支持ListView嵌套使用
 */
public class HorizontalScrollViewInListView extends HorizontalScrollView {

    public HorizontalScrollViewInListView(Context context) {
        super(context);
    }

    public HorizontalScrollViewInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ListView mListView;

    public void setmListView(ListView mListView) {
        this.mListView = mListView;
    }

    /**
     * X of the last ACTION_DOWN in view coordinates; each MOVE measures its distance from this
     * press point, not from the previous move.
     */
    private float downX = 0f;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //记录按下时的位置
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                //当抬起时，允许ListView拦截事件
                mListView.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                //横向滑动超过阈值时，不允许ListView拦截事件
                if (Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mListView.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        // Every action still reaches the superclass, so the horizontal scrolling itself works no
        // matter what the list was told.
        return super.onTouchEvent(ev);
    }
}
