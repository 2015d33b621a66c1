package com.obdafen.commonlib.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.customview.MultipleStateView;

/**
 * BaseActivity whose layout sits under a common title bar, inside a MultipleStateView that can
 * swap it for a loading, error or empty view. The title bar is found and initTitle runs as soon
 * as the layout is set, so the title views and mMultipleStateView are ready in initView.
 */
public abstract class BaseMultipleActivity extends HBaseActivity {

    protected View mTitleLay;
    protected ImageView mTopLeftReturn;
    protected TextView mTopTvLeft;
    protected TextView mTopTvTitle;
    protected TextView mTopTvRight;
    protected ImageView mTopIvRight;
    protected MultipleStateView mMultipleStateView;

    protected abstract void initTitle();

    /**
     * The first call builds the title bar and state view around the layout; a later call only
     * replaces the layout inside the state view.
     */
    @Override
    public void setContentView(int layoutResID) {
        boolean first = mMultipleStateView == null;
        if (first) {
            View baseView = getLayoutInflater().inflate(R.layout.common_activity_multiple_layout, null);
            super.setContentView(baseView);
            mTitleLay = findViewById(R.id.common_title_layout);
            mTopLeftReturn = findViewById(R.id.common_title_back_iv);
            mTopTvLeft = findViewById(R.id.common_title_left_tv);
            mTopTvTitle = findViewById(R.id.common_title_name_tv);
            mTopTvRight = findViewById(R.id.common_title_right_tv);
            mTopIvRight = findViewById(R.id.common_title_right_iv);
            mMultipleStateView = findViewById(R.id.multiple_state_view);
            mTopLeftReturn.setOnClickListener(v -> onBackPressed());
        } else if (mMultipleStateView.getContentView() != null) {
            mMultipleStateView.removeView(mMultipleStateView.getContentView());
        }
        View content = getLayoutInflater().inflate(layoutResID, mMultipleStateView, false);
        content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMultipleStateView.setContentView(content);
        if (first) {
            initTitle();
        }
    }

    /**
     * Shows the text in the title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTopTvTitle != null) {
            mTopTvTitle.setText(title);
        }
    }

    @Override
    public void setRightText(String name) {
        mTopTvRight.setVisibility(View.VISIBLE);
        mTopTvRight.setText(name);
    }

    public void setLeftText(String name) {
        mTopTvLeft.setVisibility(View.VISIBLE);
        mTopTvLeft.setText(name);
    }

    public void setRightImg(int resId) {
        mTopIvRight.setVisibility(View.VISIBLE);
        mTopIvRight.setImageResource(resId);
    }

    /**
     * White title bar with a dark back arrow and dark texts.
     */
    public void setTopWhiteBack() {
        setTopStyle(R.color.common_white, R.drawable.common_icon_back_black, R.color.common_black);
    }

    /**
     * Black title bar with a white back arrow and white texts.
     */
    public void setTopBlackBack() {
        setTopStyle(R.color.common_black, R.drawable.common_icon_back_white, R.color.common_white);
    }

    private void setTopStyle(int backgroundColor, int backIcon, int textColor) {
        mTitleLay.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
        mTopLeftReturn.setImageResource(backIcon);
        int color = ContextCompat.getColor(this, textColor);
        mTopTvTitle.setTextColor(color);
        mTopTvLeft.setTextColor(color);
        mTopTvRight.setTextColor(color);
    }

    public int getColors(int colorId) {
        return ContextCompat.getColor(this, colorId);
    }

    public void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken());
    }
}
