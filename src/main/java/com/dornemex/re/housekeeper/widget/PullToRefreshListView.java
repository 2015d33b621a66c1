/*
 * Turns a pull-down at the top of the list into a refresh request by resizing a plain TextView
 * header. onTouchEvent tracks the pull's start in mDownY and sizes the header as the finger moves.
 * Releasing far enough down calls onRefresh, which sets mRefreshing and notifies the listener.
 * While mRefreshing is true the pull logic is skipped, and only onRefreshComplete clears the flag
 * and collapses the header.
 */
package com.dornemex.re.housekeeper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.re.housekeeper.R;

/**
 * A ListView that refreshes when pulled down from its top: a header grows with the pull, and
 * letting go past its full height calls the OnRefreshListener and keeps the header showing until
 * onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {
    /**
     * The header grows by half the finger travel, so a 96-pixel drag gives a 48-pixel header.
     */
    private static final float PULL_RESISTANCE = 2f;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mOnRefreshListener;
    private final TextView mHeaderView;
    private final int mHeaderHeight;
    /**
     * -1 means no pull is being tracked; a value of zero or more is the y where the pull started.
     */
    private float mDownY = -1;
    private boolean mRefreshing;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Full header height is 48 dp in pixels: at density 2 that is 96 pixels, which a pull must
        // reach to trigger a refresh.
        mHeaderHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextColor(getResources().getColor(R.color.k_color_item_title_6));
        mHeaderView.setText(R.string.k_pull_to_refresh);
        // The header starts collapsed. It is added as a non-selectable header, so it takes no item
        // clicks.
        setHeaderHeight(0);
        addHeaderView(mHeaderView, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the refresh header and tells the listener, as a pull would.
     */
    public void onRefresh() {
        mRefreshing = true;
        mHeaderView.setText(R.string.k_refreshing);
        setHeaderHeight(mHeaderHeight);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setText(R.string.k_pull_to_refresh);
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a refresh the pull tracking is off, so another pull cannot start a second refresh
        // before onRefreshComplete.
        if (mRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull can start only while position 0, the header, is the first visible row,
                // that is, at the top of the list.
                mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began lower down starts tracking from the current point once the
                // list has scrolled back to the top.
                if (mDownY < 0 && getFirstVisiblePosition() == 0) {
                    mDownY = ev.getY();
                }
                if (mDownY >= 0) {
                    // Example: down at y=100 and now at y=300 gives (300-100)/2 = 100 pixels. That
                    // is at least a 96-pixel full height, so the text switches to
                    // release-to-refresh. Upward drags give a negative value and are ignored.
                    int pulled = (int) ((ev.getY() - mDownY) / PULL_RESISTANCE);
                    if (pulled > 0) {
                        setHeaderHeight(pulled);
                        mHeaderView.setText(pulled >= mHeaderHeight ? getResources().getString(R.string.k_release_to_refresh) : getResources().getString(R.string.k_pull_to_refresh));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an ACTION_UP at or past the full height refreshes. A cancel, or a release
                // short of it, collapses the header, and mDownY is reset in both branches.
                if (mDownY >= 0 && (ev.getY() - mDownY) / PULL_RESISTANCE >= mHeaderHeight
                        && ev.getAction() == MotionEvent.ACTION_UP) {
                    mDownY = -1;
                    onRefresh();
                } else {
                    mDownY = -1;
                    setHeaderHeight(0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // The height is kept at least 1 pixel, and at zero the view is made INVISIBLE, so the
        // header never lays out with zero height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(height, 1));
        mHeaderView.setLayoutParams(params);
        mHeaderView.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
    }
}
