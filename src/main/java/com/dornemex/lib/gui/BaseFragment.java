package com.dornemex.lib.gui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dornemex.lib.listener.ErrorCallback;
import com.dornemex.lib.listener.LoadingCallback;
import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the housekeeper's fragments. The root view comes from createView and is kept in mView;
 * the ButterKnife fields are bound to it, the presenter is made, and initBundleData, initView,
 * initListener and initData run in that order. userVisibleAction tells when the fragment is shown
 * to or hidden from the user, inside a pager or by show/hide.
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IView {

    protected P mPresenter;
    protected View mView;
    protected Context mContext;
    protected Activity mActivity;
    protected LoadService mLoadService;
    private Unbinder mUnbinder;
    /** the progress dialog; a fragment may set its own (e.g. a LoadingDialog) */
    protected Dialog mProgressDialog;
    /** whether the fragment is shown to the user now */
    protected boolean isVisibleToUser;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = createView(inflater, container);
        mUnbinder = ButterKnife.bind(this, mView);
        mPresenter = getPresenter();
        initBundleData();
        View content = getContainerView();
        if (content != null && content == mView) {
            // LoadSir puts a registered view's place under its own layout, which is what is shown
            mLoadService = LoadSir.getDefault().register(content, v -> {
                mLoadService.showCallback(LoadingCallback.class);
                initData();
            });
            return mLoadService.getLoadLayout();
        }
        if (content != null) {
            mLoadService = LoadSir.getDefault().register(content, v -> {
                mLoadService.showCallback(LoadingCallback.class);
                initData();
            });
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden() && !isVisibleToUser) {
            isVisibleToUser = true;
            userVisibleAction(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVisibleToUser) {
            isVisibleToUser = false;
            userVisibleAction(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && this.isVisibleToUser != isVisibleToUser) {
            this.isVisibleToUser = isVisibleToUser;
            userVisibleAction(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed() && isVisibleToUser == hidden) {
            isVisibleToUser = !hidden;
            userVisibleAction(!hidden);
        }
    }

    /**
     * Called when the fragment becomes visible to the user (true) or stops being so (false).
     */
    protected void userVisibleAction(boolean isVisibleToUser) {
    }

    /**
     * The view whose place the loading, empty and error states take; null for none.
     */
    public View getContainerView() {
        return null;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract P getPresenter();

    protected abstract void initBundleData();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && mContext != null) {
            // presenters report from their request threads too
            Context context = mContext;
            Runnable toast = () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                toast.run();
            } else {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(toast);
            }
        }
    }

    public void showMessage(int resId) {
        if (mContext != null) {
            showMessage(mContext.getString(resId));
        }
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
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            ProgressDialog dialog = new ProgressDialog(mActivity);
            dialog.setCanceledOnTouchOutside(false);
            mProgressDialog = dialog;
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
    public void onDestroyView() {
        hideProgress();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}
