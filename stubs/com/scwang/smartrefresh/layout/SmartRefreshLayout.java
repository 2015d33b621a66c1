/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout that hosts one
 * content view with a refresh header above it and a load-more footer below it. Pulling the content
 * down past the header's height and releasing starts a refresh (OnRefreshListener), pulling it up
 * past the footer's height, or scrolling a RecyclerView content to its end, starts a load-more
 * (OnLoadMoreListener); finishRefresh()/finishLoadMore() end them and the content springs back.
 * autoRefresh() starts a refresh from code. Header and footer come from the layout's children
 * (views that implement RefreshHeader/RefreshFooter), else from the default creators, else are
 * ClassicsHeader/ClassicsFooter.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayDeque;
import java.util.Arrays;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int SPRING_DURATION = 250;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContentView;

    private RefreshState mState = RefreshState.None;
    /** How far the content is moved: down (header shown) when positive, up (footer) when negative. */
    private int mSpinner;
    private ValueAnimator mSpinnerAnimator;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableOverScrollDrag = false;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private boolean mFooterNoMoreData = false;
    private int[] mPrimaryColors;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private boolean mIsBeingDragged;
    private boolean mDraggingDown;

    private RecyclerView mScrollWatched;
    private final RecyclerView.OnScrollListener mAutoLoadMoreWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                tryAutoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        readAttributes(context, attrs);
        // Without a creator, the header and footer fall back to ClassicsHeader and ClassicsFooter
        // here, while SmartRefreshLayout 1.x defaults to BezierRadarHeader and BallPulseFooter.
        RefreshHeader header = sHeaderCreator != null
                ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        RefreshFooter footer = sFooterCreator != null
                ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        setRefreshHeader(header);
        setRefreshFooter(footer);
    }

    /** The layout's own switches, where a layout file sets them (app:srlEnableXxx). */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Only these five boolean switches are read from a layout file here, and every other
        // app:srl attribute is ignored, such as colors, header or footer heights and drag rates;
        // SmartRefreshLayout reads those from its styleable.
        String[] names = {"srlEnableRefresh", "srlEnableLoadMore", "srlEnableAutoLoadMore",
                "srlEnableOverScrollDrag", "srlEnableLoadMoreWhenContentNotFull"};
        long[] idAndIndex = new long[names.length];
        int found = 0;
        for (int i = 0; i < names.length; i++) {
            int id = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
            if (id != 0) {
                idAndIndex[found++] = ((long) id << 8) | i;
            }
        }
        if (found == 0) {
            return;
        }
        long[] sorted = Arrays.copyOf(idAndIndex, found);
        Arrays.sort(sorted);
        int[] ids = new int[found];
        for (int i = 0; i < found; i++) {
            ids[i] = (int) (sorted[i] >> 8);
        }
        TypedArray array = context.obtainStyledAttributes(attrs, ids);
        try {
            for (int i = 0; i < found; i++) {
                if (!array.hasValue(i)) {
                    continue;
                }
                boolean value = array.getBoolean(i, false);
                switch ((int) (sorted[i] & 0xff)) {
                    case 0:
                        mEnableRefresh = value;
                        break;
                    case 1:
                        mEnableLoadMore = value;
                        mManualLoadMore = true;
                        break;
                    case 2:
                        mEnableAutoLoadMore = value;
                        break;
                    case 3:
                        mEnableOverScrollDrag = value;
                        break;
                    default:
                        mEnableLoadMoreWhenContentNotFull = value;
                        break;
                }
            }
        } finally {
            array.recycle();
        }
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    private void setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        View view = header.getView();
        if (view.getParent() != this) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
    }

    private void setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        View view = footer.getView();
        if (view.getParent() != this) {
            addView(view, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mPrimaryColors != null) {
            footer.setPrimaryColors(mPrimaryColors);
        }
        footer.setNoMoreData(mFooterNoMoreData);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RefreshHeader header = null;
        RefreshFooter footer = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mRefreshHeader.getView() || child == mRefreshFooter.getView()) {
                continue;
            }
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
        if (header != null) {
            setRefreshHeader(header);
        }
        if (footer != null) {
            setRefreshFooter(footer);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContentView == null && mRefreshHeader != null && mRefreshFooter != null
                && child != mRefreshHeader.getView() && child != mRefreshFooter.getView()
                && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            mContentView = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            mScrollWatched = (RecyclerView) target;
            mScrollWatched.addOnScrollListener(mAutoLoadMoreWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScrollWatched != null) {
            mScrollWatched.removeOnScrollListener(mAutoLoadMoreWatcher);
            mScrollWatched = null;
        }
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            measureChildWithMargins(mContentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            width = mContentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = mContentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (View edge : new View[]{mRefreshHeader.getView(), mRefreshFooter.getView()}) {
            LayoutParams lp = edge.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : unbounded;
            edge.measure(innerWidth, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContentView.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContentView.layout(cl, ct, cl + mContentView.getMeasuredWidth(), ct + mContentView.getMeasuredHeight());
        }
        View header = mRefreshHeader.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        View footer = mRefreshFooter.getView();
        int footerTop = getMeasuredHeight() - getPaddingBottom();
        footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        moveSpinner(mSpinner);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private int headerHeight() {
        int height = mRefreshHeader.getView().getMeasuredHeight();
        return height > 0 ? height : DensityUtil.dp2px(60);
    }

    private int footerHeight() {
        int height = mRefreshFooter.getView().getMeasuredHeight();
        return height > 0 ? height : DensityUtil.dp2px(50);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContentView != null) {
            mContentView.setTranslationY(spinner);
        }
        mRefreshHeader.getView().setTranslationY(spinner);
        mRefreshFooter.getView().setTranslationY(spinner);
    }

    private void animateSpinner(int target) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
            mSpinnerAnimator = null;
        }
        if (mSpinner == target) {
            return;
        }
        if (!isAttachedToWindow()) {
            moveSpinner(target);
            return;
        }
        mSpinnerAnimator = ValueAnimator.ofInt(mSpinner, target);
        mSpinnerAnimator.setDuration(SPRING_DURATION);
        mSpinnerAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue()));
        mSpinnerAnimator.start();
    }

    // ---- dragging ----

    /** The view whose scrolling decides whether the content is at its top or end. */
    private View scrollTarget() {
        if (mContentView == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mContentView);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView
                    || view instanceof ScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return mContentView;
    }

    private boolean contentCanScroll(int direction) {
        View target = scrollTarget();
        return target != null && target.canScrollVertically(direction);
    }

    /** Pulling down refreshes where refresh is on, else only moves the content (over-scroll drag). */
    private boolean canPullDown() {
        return (mEnableRefresh || mEnableOverScrollDrag) && mState == RefreshState.None
                && !contentCanScroll(-1);
    }

    private boolean canPullUp() {
        boolean loadMore = mEnableLoadMore
                && (mEnableLoadMoreWhenContentNotFull || contentCanScroll(-1));
        return (loadMore || mEnableOverScrollDrag) && mState == RefreshState.None && !contentCanScroll(1);
    }

    private boolean startDragIfPulled(MotionEvent ev) {
        float dx = ev.getX() - mTouchX;
        float dy = ev.getY() - mTouchY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && canPullDown()) {
            mDraggingDown = true;
        } else if (dy < 0 && canPullUp()) {
            mDraggingDown = false;
        } else {
            return false;
        }
        mIsBeingDragged = true;
        mTouchY = ev.getY();
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
            mSpinnerAnimator = null;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * Drags are caught only by intercepting touch events here. SmartRefreshLayout 1.x is also a
     * nested-scrolling parent, so a nested-scrolling child such as a RecyclerView can drive its
     * header and footer; this stub does not support that.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfPulled(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                return isEnabled() && (mEnableRefresh || mEnableLoadMore);
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && !startDragIfPulled(ev)) {
                    return true;
                }
                // The content follows the finger at a fixed half rate with no upper limit.
                // SmartRefreshLayout damps the pull once it passes the header or footer height and
                // caps it at a maximum drag.
                onDragged((ev.getY() - mTouchY) * DRAG_RATE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onReleased();
                }
                return true;
            default:
                return mIsBeingDragged;
        }
    }

    private void onDragged(float distance) {
        if (mDraggingDown) {
            int spinner = (int) Math.max(0, distance);
            moveSpinner(spinner);
            if (mEnableRefresh) {
                setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else {
            int spinner = (int) Math.min(0, distance);
            moveSpinner(spinner);
            if (mEnableLoadMore) {
                setState(-spinner >= footerHeight() && !mFooterNoMoreData
                        ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void onReleased() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        mRefreshHeader.onStateChanged(this, old, state);
        mRefreshFooter.onStateChanged(this, old, state);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore();
        }
    }

    private void tryAutoLoadMore() {
        if (mEnableLoadMore && mEnableAutoLoadMore && !mFooterNoMoreData && mState == RefreshState.None
                && mLoadMoreListener != null) {
            startLoadMore();
        }
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            // Here the content springs back right away. SmartRefreshLayout first waits the number
            // of milliseconds that the header's onFinish returns, so the header can show its
            // finished state.
            mRefreshHeader.onFinish(this, success);
            setState(RefreshState.None);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    private SmartRefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        Runnable finish = () -> {
            if (mState == RefreshState.Loading) {
                // As with refresh, the content springs back at once, without the wait that
                // SmartRefreshLayout takes from the footer's onFinish.
                mRefreshFooter.onFinish(this, success);
                setState(RefreshState.None);
                animateSpinner(0);
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /** Starts a refresh after delayed milliseconds, as if the content had been pulled down. */
    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        Runnable start = () -> {
            if (mState == RefreshState.None && mEnableRefresh) {
                // This jumps straight into the refreshing state and moves the content to header
                // height. SmartRefreshLayout first animates the header open through its pull-down
                // states.
                startRefresh();
            }
        };
        if (delayed > 0) {
            postDelayed(start, delayed);
        } else {
            post(start);
        }
        return true;
    }
}
