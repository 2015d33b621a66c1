/*
 * Fragment base that inflates the subclass layout, binds it with ButterKnife, and calls
 * getKeyData, initView, setListener and initData once the activity is created. Every dialog method
 * forwards to the host activity, which must be a BaseActivity, and does nothing when there is no
 * host or the host is finishing. Its getView returns the view stored by onCreateView or by setView
 * rather than the framework's copy.
 */
package com.obdafen.commonlib.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.dialog.CommonDialog;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener, IBaseView {

    private Unbinder mBind;
    private View mView;
    protected int mLoadingCount = 0;
    private String pageName = getClass().getSimpleName();
    
    protected <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager adds it.
        mView = inflater.inflate(getLayoutId(), container, false);
        // Binding uses mView directly because getView cannot be relied on until onCreateView
        // returns; the unbinder is released in onDestroyView.
        mBind = ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getKeyData();
        // initView receives mView through the overridden getView, or a view replaced by setView
        // before this point.
        initView(getView());
        setListener();
        initData();

    }

    protected void getKeyData() {

    }

    protected abstract int getLayoutId();

    protected void setListener() {

    }

    protected void initData() {

    }

    protected void initView(View view) {

    }

    /**
     * 根据资源id获取字符串
     *
     * @param rid
     * @return
     */
    public String getStringById(int rid) {
        return this.getResources().getString(rid);
    }

    public void needLogin() {
        if (MainApplication.get().needLogin()) {
            startActivity(new Intent());
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isResumed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isResumed();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void showError(int errorId) {

    }

    /**
     * Returns the stored view, so after setView the framework and subclasses see the replacement.
     */
    @Override
    public View getView() {
        return mView;
    }

    public BaseFragment setView(View mView) {
        this.mView = mView;
        return this;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super.onDestroyView so the ButterKnife references are released while the
        // view still exists.
        mBind.unbind();
        super.onDestroyView();
    }

    /**
     * Returning true consumes every touch on any view that registers this fragment as its touch
     * listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return true;
    }


    public void showProgressDialog(String msg) {
        // The cast throws ClassCastException if the host is not a BaseActivity.
        BaseActivity activity = ((BaseActivity) getActivity());
        if (null != activity) {
            if (!activity.isFinishing()) {
                // This resolves to BaseActivity's varargs version, so the dialog can be cancelled
                // neither by back nor by an outside tap, and a null or empty message shows the
                // loading text.
                activity.showProgressDialog(msg);
            }
        }
    }

    public void showProgressDialog(String msg, boolean canceledOnTouchOutside) {
        BaseActivity activity = ((BaseActivity) getActivity());
        if (null != activity) {
            if (!activity.isFinishing()) {
                // The single flag sets both touch-outside and back-key cancelling in BaseActivity.
                activity.showProgressDialog(msg, canceledOnTouchOutside);
            }
        }
    }

    public void showProgressDialog(boolean canceledOnTouchOutside,boolean cancelable, String... msg) {
        BaseActivity activity = ((BaseActivity) getActivity());
        if (null != activity) {
            if (!activity.isFinishing()) {
                activity.showProgressDialog(canceledOnTouchOutside, cancelable, msg);
            }
        }
    }

    public void dismissDialog() {
        BaseActivity activity = ((BaseActivity) getActivity());
        // Nothing is dismissed while the host is finishing; BaseActivity.onDestroy dismisses the
        // loading dialog then.
        if (null != activity && !activity.isFinishing()) {
            activity.dismissDialog();
        }
    }

    /**
     * Each showCommonDialog and showOnlyConfirmDialog overload below forwards with the same
     * arguments, replacing any CommonDialog the activity already shows.
     */
    public void showCommonDialog(String title, String content, String yesStr, String noStr, CommonDialog.OnNoOnclickListener onNoOnclickListener, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && !activity.isFinishing()) {
            activity.showCommonDialog(title, content, yesStr, noStr, onNoOnclickListener, onYesOnclickListener);
        }
    }

    public void showCommonDialog(String title, String content, String yesStr, String noStr, boolean isOutsideTouchCanceled, boolean isBackCanceled, CommonDialog.OnNoOnclickListener onNoOnclickListener, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && !activity.isFinishing()) {
            activity.showCommonDialog(title, content, yesStr, noStr, isOutsideTouchCanceled, isBackCanceled, onNoOnclickListener, onYesOnclickListener);
        }
    }

    public void showCommonDialog(String title, String content, String yesStr, String noStr, int yesColor, int noColor, CommonDialog.OnNoOnclickListener onNoOnclickListener, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && !activity.isFinishing()) {
            activity.showCommonDialog(title, content, yesStr, noStr, yesColor, noColor, onNoOnclickListener, onYesOnclickListener);
        }
    }

    public void showCommonDialog(String title, String content, String yesStr, String noStr, int yesColor, int noColor, boolean isOutsideTouchCanceled, boolean isBackCanceled, CommonDialog.OnNoOnclickListener onNoOnclickListener, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && !activity.isFinishing()) {
            activity.showCommonDialog(title, content, yesStr, noStr, yesColor, noColor, isOutsideTouchCanceled, isBackCanceled, onNoOnclickListener, onYesOnclickListener);
        }
    }

    public void showOnlyConfirmDialog(String title, String content, String yesStr, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && !activity.isFinishing()) {
            activity.showOnlyConfirmDialog(title, content, yesStr, onYesOnclickListener);
        }
    }

    public void showOnlyConfirmDialog(String title, String content, String yesStr, boolean isOutsideTouchCanceled, boolean isBackCanceled, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && !activity.isFinishing()) {
            activity.showOnlyConfirmDialog(title, content, yesStr, isOutsideTouchCanceled, isBackCanceled, onYesOnclickListener);
        }
    }

    public void dismissCommonDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (null != activity && !activity.isFinishing()) {
            activity.dismissCommonDialog();
        }
    }
}
