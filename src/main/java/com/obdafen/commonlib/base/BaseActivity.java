/*
 * Base screen class: onCreate sets up the window, inflates the subclass layout, binds views, looks
 * up optional title views, then calls the hooks getKeyData, initView, initData and setListener in
 * that order. Touch dispatch can hide the soft keyboard and, when enabled, drop quick repeated
 * presses. The activity owns one lazily created loading dialog and at most one CommonDialog at a
 * time. Loading-dialog calls made off the main thread are moved onto it, and onDestroy dismisses
 * both dialogs before releasing the view bindings. Helper methods switch the status bar between
 * translucent, transparent, coloured and full-screen modes.
 */
package com.obdafen.commonlib.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.customview.dialog.LoadingDialog;
import com.obdafen.commonlib.dialog.CommonDialog;
import com.obdafen.commonlib.utils.ClickUtil;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.ProcessUtils;
import com.obdafen.commonlib.utils.StatusBarColorUtils;
import com.zhy.autolayout.AutoLayoutActivity;

public abstract class BaseActivity extends AutoLayoutActivity implements IBaseView {

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, so both lifecycle methods
     * must keep calling super.
     */
    private Unbinder mBind;
    private MainApplication mApplication;
    /**
     * Created on the first show and then reused, so its message is changed through updateMsg
     * rather than by building a new dialog.
     */
    private LoadingDialog progressDialog;
    /**
     * Fetched in onCreate; onTouchEvent depends on it being set before any touch arrives.
     */
    private InputMethodManager mInputMethodManager = null;
    /**
     * Both flags are read only in dispatchTouchEvent, and isSearchEditTextCenter has effect only
     * while isJudgeDoubleClick is also true.
     */
    private boolean isSearchEditTextCenter = false;
    private boolean isJudgeDoubleClick = false;
    //判断程序是否在前后台进出
    public boolean isActive;
    /**
     * Each showCommonDialog or showOnlyConfirmDialog call dismisses the dialog held here and
     * replaces it, so at most one is referenced.
     */
    private CommonDialog commonDialog;
    /**
     * These title views are null when the subclass layout has no view with the matching id, so
     * callers must check before using them.
     */
    public ImageView mTitleBackIv;
    public TextView mTitleRightTv;
    private TextView mTitleNameTv;

    //是否展示横屏：默认false竖屏，true横屏
    private boolean showLandScape = false;

    /**
     * The type is inferred from the assignment target; a mismatched view type throws
     * ClassCastException at the call site.
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = MainApplication.get();
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // showLandScape is read only here, so setShowLandScape must be called before
        // super.onCreate to matter. With the default false, a landscape start is forced to
        // portrait.
        if (!showLandScape) {
            //设置竖屏和横屏
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // The no-title feature request must come before content is added. The layout must be
        // inflated before ButterKnife.bind and the findViewById calls below, which look up its
        // views.
        setContentView(getLayoutId());

        // 获取系统的 InputMethodManager 服务
        mInputMethodManager = ((InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE));

        // Subclasses override showStatusBar to return false and leave the window's default status
        // bar alone.
        if (showStatusBar()) {
            StatusBarColorUtils.setStatusBarDarkIcon(this, true);
            setStatusBar();
        }

        mBind = ButterKnife.bind(this);

        mTitleBackIv = (ImageView) findViewById(R.id.title_back_iv);
        mTitleRightTv = (TextView) findViewById(R.id.title_right_tv);
        mTitleNameTv = (TextView)findViewById(R.id.title_name_tv);

        // Hook order lets subclasses read their intent extras in getKeyData before initView and
        // initData use them.
        getKeyData();
        initView();
        initData();
        setListener();
    }

    protected void getKeyData() {}

    protected abstract int getLayoutId();

    protected void initView() {}

    protected void initData() {}

    protected void setListener() {}

    protected boolean showStatusBar() {
        return true;
    }

    protected int setStatusBarColor() {
        return 0;
    }

    public void setTitleNameTv(String text){
        if (mTitleNameTv != null){
            mTitleNameTv.setText(text);
        }
    }

    /**
     * Makes the right title text visible; nothing in this class hides it again.
     */
    public void setRightText(String name) {
        if (mTitleRightTv != null) {
            mTitleRightTv.setVisibility(View.VISIBLE);
            mTitleRightTv.setText(name);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * isActive is false only after onStop found the whole app in the background, so the log line
     * marks a return from background rather than an ordinary resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //保存程序的后台状态
        if (!isActive) {
            isActive = true;
            LogUtils.d("ACTIVITY", "程序从后台唤醒");
        }
    }

    /**
     * Each activity keeps its own flag. Example: when A starts B, A stops while the app is still
     * in the foreground, so A.isActive stays true and A logs nothing when the user comes back.
     */
    @Override
    protected void onStop(){
        super.onStop();
        //判断程序是否在前台
        if (!ProcessUtils.isAppOnForeground()) {
            isActive = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }


    //触摸其他地方隐藏键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no view consumed, so this hides the keyboard for
        // taps on empty areas.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every event before the double-click filter, so touches that are swallowed below
        // still update the application's last touch time.
        mApplication.setLastTouchTime();
        // With judging off, touches pass straight through and the search-box keyboard handling
        // below is skipped too.
        if (!isJudgeDoubleClick) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isSearchEditTextCenter) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    // v cannot be null here because isShouldHideKeyboard returns true only for a
                    // non-null EditText.
                    hideKeyboard(v.getWindowToken());
                }
            }
            // When judging is on, a down event is consumed and never reaches the views whenever
            // ClickUtil.isFastDoubleClick(500) returns true. The keyboard check above still runs
            // for those swallowed touches.
            if (ClickUtil.isFastDoubleClick(500)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //系统方法获取当前是否需要隐藏键盘
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Checks the tap against the focused EditText's bounds in window coordinates, using strict
        // comparisons. Example: a box at (100,200) sized 300x50 spans x 100..400 and y 200..250. A
        // tap at (150,220) keeps the keyboard; a tap at (50,220), or exactly on the edge x=100,
        // counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击编辑框内，保留。
                return false;
            } else {
                // Focus is cleared here as a side effect before the caller hides the keyboard, so
                // it happens even when the window token turns out to be null.
                v.clearFocus();
                // 使 EditText 触发一次失去焦点事件
                return true;
            }
        }
        return false;
    }

    //手动隐藏键盘
    public void hideKeyboard(IBinder token) {
        // A null token is ignored; the service is looked up again instead of reusing
        // mInputMethodManager.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置状态栏颜色，5.0以下为透明状态栏
     */
    public void statusBarTransparent(int statusBarColor) {

        // Looks up "base_blue" by name in the running app's package; getIdentifier returns 0 when
        // no such colour exists.
        int colorId = getResources().getIdentifier("base_blue", "color", getPackageName());

        // A statusBarColor of 0 means "use the default". Because Color.TRANSPARENT is also 0, a fully
        // transparent color can't be requested here. The app's own "base_blue" resource wins over
        // the library's when it exists.
        if (statusBarColor == 0) {
            if (colorId == 0) {
                statusBarColor = ContextCompat.getColor(this, R.color.base_blue);
            } else {
                statusBarColor = ContextCompat.getColor(this, colorId);
            }
        }

        // On API 21+ the colour is applied directly. Below that the colour is ignored and only the
        // translucent flag is set on the attributes object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
            getWindow().setStatusBarColor(statusBarColor);
        } else {// 5.0以下
            // 透明状态栏
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the resource is not found.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 设置全屏或者退出全屏
     * @param activity
     * @param isFullScreen
     */
    public void fullScreen(Activity activity, boolean isFullScreen) {
        // Does nothing below API 19. On API 21+, true lets content draw under a transparent but
        // still visible status bar, while false hides the status bar in sticky immersive mode. On
        // API 19–20 both values only set the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = isFullScreen? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        :View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(option);
                //设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
                
            }
        }
    }


    /**
     * 设置沉浸式状态栏
     */
    protected void setStatusBar() {
        // Called from onCreate when showStatusBar is true. On API 21+ it clears the translucent
        // flags, lets content extend under the bar and makes the bar transparent; on API 19–20 it
        // only marks the status bar translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            //设置状态栏颜色
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // This call replaces the visibility flags set above. On API 23+ the result is dark status
        // bar icons plus layout-fullscreen, without LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * 沉浸式状态栏(颜色修改)
     *
     * @param color
     */
    protected void setStatusBar(int color) {
        // Takes effect only on API 23+; below that the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            // Icon contrast follows the colour. White has luminance 1.0, so it gets dark icons;
            // black has 0, so SYSTEM_UI_FLAG_VISIBLE clears the light-icon flag.
            if (isLightColor(color)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * 判断颜色是不是亮色
     *
     * @param color
     * @return true 亮色
     */
    private boolean isLightColor(int color) {
        // Threshold 0.5 on relative luminance, which ranges from 0 (black) to 1 (white).
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 显示progress Dialog
     *
     * @param msg
     */
    public void showProgressDialog(boolean canceledOnTouchOutside, boolean cancelable, String msg, DialogInterface.OnDismissListener onDismissListener) {

        // A null or empty message falls back to the R.string.loading text.
        showLoadingProgressDialog(canceledOnTouchOutside, cancelable, TextUtils.isEmpty(msg) ? getString(R.string.loading) : msg, onDismissListener);

    }

    public void showProgressDialog(boolean canceledOnTouchOutside, boolean cancelable, String... msg) {
        // The message is used only when exactly one non-empty string is passed. Example:
        // ("Saving") shows Saving, while () or ("a","b") both show the loading text.
        String prog = (null != msg && msg.length == 1 && !TextUtils.isEmpty(msg[0])) ? msg[0] : getString(R.string.loading);

        showProgressDialog(canceledOnTouchOutside, cancelable, prog, null);
    }

    public LoadingDialog getProgressDialog() {
        return progressDialog;
    }

    public void showProgressDialog(String... msg) {
        // With no flags given, the dialog can be closed neither by back nor by an outside tap.
        showProgressDialog(false, false, msg);
    }

    public void showProgressDialog(String msg, boolean canceledOnTouchOutside) {
        // The single flag sets both touch-outside and back-key cancelling.
        showProgressDialog(canceledOnTouchOutside, canceledOnTouchOutside, msg);
    }

    /**
     * 初始化progress dialog
     */
    protected void initProgressDialog(boolean canceledOnTouchOutside, boolean cancelable, String msg, DialogInterface.OnDismissListener onDismissListener) {
        // The message passed here is used only when the dialog is first built. If the activity is
        // finishing, nothing is created and progressDialog stays null, which the show path checks.
        if (progressDialog == null) {
            if (isFinishing()) {
                return;
            }

            progressDialog = new LoadingDialog(this, msg);

        }
        // Cancel flags are reapplied on every call, so the latest caller's settings win on the
        // shared dialog.
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.setCancelable(cancelable);

        // A null listener leaves any earlier dismiss listener in place rather than clearing it.
        if (onDismissListener != null) {
            progressDialog.setOnDismissListener(onDismissListener);
        }
    }

    private void showLoadingProgressDialog(final boolean canceledOnTouchOutside, final boolean cancelable, final String msg, final DialogInterface.OnDismissListener onDismissListener) {
        // Compares thread ids with the main looper's thread; off-main calls are posted via
        // MainApplication.runUiThread so the dialog is touched only on the UI thread.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            //子线程中调用
            MainApplication.runUiThread(new Runnable() {
                @Override
                public void run() {

                    initProgressDialog(canceledOnTouchOutside, cancelable, msg, onDismissListener);
                    // Null here means the activity was already finishing when the posted task ran.
                    if (progressDialog == null) {
                        return;
                    }

                    // When the dialog is already showing, only its text is updated, so repeated
                    // calls do not stack dialogs.
                    if (!progressDialog.isShowing()) {

                        progressDialog.updateMsg(msg);
                        progressDialog.show();
                    } else {
                        progressDialog.updateMsg(msg);
                    }
                }
            });
        } else { //主线程中调用
            // Same steps as the posted task, run at once on the main thread.
            initProgressDialog(canceledOnTouchOutside, cancelable, msg, onDismissListener);
            if (progressDialog == null) {
                return;
            }

            if (!progressDialog.isShowing()) {

                progressDialog.updateMsg(msg);
                progressDialog.show();
            } else {
                progressDialog.updateMsg(msg);
            }
        }
    }

    /**
     * 隐藏progress Dialog
     */
    public void dismissDialog() {

        //是否在主线程中调用
        if (Looper.getMainLooper().getThread().getId() != Thread.currentThread().getId()) {
            // Calls from other threads are posted to the UI thread; on the main thread the dismiss
            // happens immediately.
            MainApplication.runUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        } else {
            dismissLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        // Only a showing dialog is dismissed; an exception from dismiss is logged and not
        // rethrown.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogUtils.e("messages",e.toString());
            }
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Enables the fast-repeat filter and the search-box keyboard check in dispatchTouchEvent.
     */
    public void setJudgeDoubleClick(boolean judgeDoubleClick) {
        isJudgeDoubleClick = judgeDoubleClick;
    }

    public void setIsSearchEditTextCeanter(boolean isSearchEditTextCenter) {
        this.isSearchEditTextCenter = isSearchEditTextCenter;
    }

    /**
     * 根据资源id获取字符串
     *
     * @param rid
     * @return
     */
    protected String getStringById(int rid) {
        return getResources().getString(rid);
    }

    public int getScreenWidth() {
        return this.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return this.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Left empty; subclasses override it to show errors.
     */
    @Override
    public void showError(int errorStringId) {
    }

    @Override
    protected void onDestroy() {
        // Dismissing both dialogs before super.onDestroy keeps them from outliving the activity
        // window; the bindings are then released.
        dismissLoadingDialog();
        dismissCommonDialog();
        mBind.unbind();
        super.onDestroy();
    }

    public boolean isShowLandScape() {
        return showLandScape;
    }

    /**
     * Only takes effect if called before onCreate reads the flag.
     */
    public void setShowLandScape(boolean landScape) {
        showLandScape = landScape;
    }

    public void showCommonDialog(String title, String content, String yesStr, String noStr, CommonDialog.OnNoOnclickListener onNoOnclickListener, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        // Defaults to a dialog that neither back nor an outside tap can cancel.
        dismissCommonDialog();
        commonDialog = new CommonDialog(this, title, content, yesStr, noStr, onNoOnclickListener, onYesOnclickListener);
        commonDialog.setDialogCanceledOnTouchOutside(false)
                .setDialogCancelable(false)
                .show();
    }

    public void showCommonDialog(String title, String content, String yesStr, String noStr, boolean isOutsideTouchCanceled, boolean isBackCanceled, CommonDialog.OnNoOnclickListener onNoOnclickListener, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        dismissCommonDialog();
        commonDialog = new CommonDialog(this, title, content, yesStr, noStr, onNoOnclickListener, onYesOnclickListener);
        commonDialog.setDialogCanceledOnTouchOutside(isOutsideTouchCanceled)
                .setDialogCancelable(isBackCanceled)
                .show();
    }

    public void showCommonDialog(String title, String content, String yesStr, String noStr, int yesColor, int noColor, CommonDialog.OnNoOnclickListener onNoOnclickListener, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        dismissCommonDialog();
        commonDialog = new CommonDialog(this, title, content, yesStr, noStr, onNoOnclickListener, onYesOnclickListener);
        commonDialog.setNoBtnColor(noColor)
                .setYesBtnColor(yesColor)
                .setDialogCanceledOnTouchOutside(false)
                .setDialogCancelable(false)
                .show();
    }

    public void showCommonDialog(String title, String content, String yesStr, String noStr, int yesColor, int noColor, boolean isOutsideTouchCanceled, boolean isBackCanceled, CommonDialog.OnNoOnclickListener onNoOnclickListener, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        dismissCommonDialog();
        commonDialog = new CommonDialog(this, title, content, yesStr, noStr, onNoOnclickListener, onYesOnclickListener);
        commonDialog.setNoBtnColor(noColor)
                .setYesBtnColor(yesColor)
                .setDialogCanceledOnTouchOutside(isOutsideTouchCanceled)
                .setDialogCancelable(isBackCanceled)
                .show();
    }

    public void showOnlyConfirmDialog(String title, String content, String yesStr, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        dismissCommonDialog();
        // No-button text is empty and its listener null, and showWithoutCancelBtn displays only
        // the confirm button.
        commonDialog = new CommonDialog(this, title, content, yesStr, "", null, onYesOnclickListener);
        commonDialog.setDialogCanceledOnTouchOutside(false)
                .setDialogCancelable(false)
                .showWithoutCancelBtn();
    }

    public void showOnlyConfirmDialog(String title, String content, String yesStr, boolean isOutsideTouchCanceled, boolean isBackCanceled, CommonDialog.OnYesOnclickListener onYesOnclickListener) {
        dismissCommonDialog();
        commonDialog = new CommonDialog(this, title, content, yesStr, "", null, onYesOnclickListener);
        commonDialog.setDialogCanceledOnTouchOutside(isOutsideTouchCanceled)
                .setDialogCancelable(isBackCanceled)
                .showWithoutCancelBtn();
    }

    public void dismissCommonDialog() {
        // Runs on the calling thread, unlike dismissDialog, so it must be called from the main
        // thread.
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }
}
