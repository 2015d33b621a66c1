package com.dornemex.lib.gui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.R;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the housekeeper's screens. onCreate sets the layout from getContentViewId, binds the
 * ButterKnife fields, makes the presenter, and then runs initBundleData, initView, initListener and
 * initData in that order. A screen that returns a view from getContainerView gets mLoadService on
 * it, for its loading, empty and error states; a tap on those states runs initData again.
 */
public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView {

    protected P mPresenter;
    protected LoadService mLoadService;
    /** the title of the layout's toolbar (k_include_toolbar), or null when it has none */
    protected TextView mTitleTv;
    private Unbinder mUnbinder;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        mTitleTv = findViewById(R.id.tv_toolbar_title);
        View back = findViewById(R.id.iv_toolbar_back);
        if (back != null) {
            // a screen that binds the back view itself replaces this
            back.setOnClickListener(v -> onBackPressed());
        }
        mUnbinder = ButterKnife.bind(this);
        mPresenter = getPresenter();
        initBundleData();
        View container = getContainerView();
        if (container != null) {
            mLoadService = LoadSir.getDefault().register(container, v -> {
                mLoadService.showCallback(LoadingCallback.class);
                initData();
            });
        }
        initView();
        initListener();
        initData();
    }

    /**
     * The view whose place the loading, empty and error states take; null for none.
     */
    public View getContainerView() {
        return null;
    }

    protected abstract P getPresenter();

    protected abstract int getContentViewId();

    protected abstract void initBundleData();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    /**
     * Lets the screen take the Back key first; true when it did.
     */
    protected boolean handleBackEvent() {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!handleBackEvent()) {
            super.onBackPressed();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            // presenters report from their request threads too
            runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
        }
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void showLoading() {
        if (mLoadService != null) {
            mLoadService.showCallback(LoadingCallback.class);
        } else {
            showProgress();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadService != null) {
            mLoadService.showSuccess();
        } else {
            hideProgress();
        }
    }

    @Override
    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showNetErrorView() {
        if (mLoadService != null) {
            mLoadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }
}
