package com.obdafen.commonlib.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdafen.commonlib.R;

/**
 * Frame that shows one of: its content, a loading view, or a message view (error, empty or
 * deleted). The content is the child given in XML or the view passed to setContentView. A tap on
 * the error view, and on the empty view when asked for, goes to the retry listener.
 */
public class MultipleStateView extends FrameLayout {

    private View mContentView;
    private View mLoadingView;
    private View mMessageView;
    private ImageView mMessageIv;
    private TextView mMessageTv;
    private OnClickListener mOnRetryClickListener;

    public MultipleStateView(Context context) {
        this(context, null);
    }

    public MultipleStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mContentView == null && getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
    }

    public void setContentView(View contentView) {
        if (contentView.getParent() != this) {
            addView(contentView);
        }
        mContentView = contentView;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    public void showContent() {
        show(mContentView);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.common_state_loading, this, false);
            addView(mLoadingView);
        }
        show(mLoadingView);
    }

    /**
     * A tap retries.
     */
    public void showError() {
        showMessage(R.drawable.common_state_error, getContext().getString(R.string.common_state_error), true);
    }

    public void showEmpty() {
        showEmpty(null, false);
    }

    public void showEmpty(String msg) {
        showEmpty(msg, false);
    }

    /**
     * A null or empty msg shows the default text; retry makes a tap call the retry listener.
     */
    public void showEmpty(String msg, boolean retry) {
        showMessage(R.drawable.common_state_empty,
                TextUtils.isEmpty(msg) ? getContext().getString(R.string.common_state_empty) : msg, retry);
    }

    public void showEmpty(int imageRes, String msg) {
        showMessage(imageRes, TextUtils.isEmpty(msg) ? getContext().getString(R.string.common_state_empty) : msg, false);
    }

    /**
     * For content that was removed on the server.
     */
    public void showDelete() {
        showMessage(R.drawable.common_state_empty, getContext().getString(R.string.common_state_deleted), false);
    }

    private void showMessage(int imageRes, String msg, boolean retry) {
        if (mMessageView == null) {
            mMessageView = LayoutInflater.from(getContext()).inflate(R.layout.common_state_message, this, false);
            mMessageIv = mMessageView.findViewById(R.id.common_state_iv);
            mMessageTv = mMessageView.findViewById(R.id.common_state_tv);
            addView(mMessageView);
        }
        mMessageIv.setImageResource(imageRes);
        mMessageTv.setText(msg);
        if (retry) {
            mMessageView.setOnClickListener(v -> {
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onClick(v);
                }
            });
        } else {
            mMessageView.setOnClickListener(null);
            mMessageView.setClickable(false);
        }
        show(mMessageView);
    }

    /**
     * Shows the given view and hides the others. The content is hidden with INVISIBLE so it keeps
     * its size and scroll state.
     */
    private void show(View shown) {
        if (mContentView != null) {
            mContentView.setVisibility(mContentView == shown ? VISIBLE : INVISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(mLoadingView == shown ? VISIBLE : GONE);
        }
        if (mMessageView != null) {
            mMessageView.setVisibility(mMessageView == shown ? VISIBLE : GONE);
        }
    }
}
