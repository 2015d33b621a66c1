/*
 * Keeps per-instance login state on top of the model. loginSDK saves the id and signature, then
 * either asks the model to log in or, when already logged in as the same user, logs out with
 * reload so that the logout callback logs in again with the saved values. Login success sets the
 * state, records the account and registers for forced-offline notices. Logout success or a forced
 * offline clears them. Each instance serves the kind of view chosen by its constructor, and
 * results go only to a view that is non-null.
 */
package com.obdafen.commonlib.QCloud.mvp.impl;

import android.util.Log;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.obdafen.commonlib.QCloud.mvp.ILoginQCloudSDKModel;
import com.obdafen.commonlib.QCloud.mvp.ILoginSDKPresenter;
import com.obdafen.commonlib.QCloud.mvp.ILoginSDKView;
import com.obdafen.commonlib.QCloud.mvp.ILogoutSdkView;
import com.obdafen.commonlib.utils.LogUtils;

/**
 * 登录SDK的时候，处理该登录业务的同时，保存登录的信息（当前账号UserId，用户当前是否为登录状态）
 * 需要的控制逻辑{@link ILoginSDKPresenter}
 */
public class LoginSDKPresenterImpl implements ILoginSDKPresenter, ILoginQCloudSDKModel.onLoginSDKListener,
        ILiveLoginManager.TILVBStatusListener, ILoginQCloudSDKModel.onLogoutSDKListener {

    private static final String TAG = "LoginSDKPresenterImpl";

    private ILoginSDKView loginView;
    private ILogoutSdkView logoutView;
    private ILoginQCloudSDKModel iLoginSDKModel;
    private String mTempid;
    private String mTempSign;

    private boolean mLoginState;
    private String mCurrentAccount;

    public LoginSDKPresenterImpl(ILoginSDKView loginView) {
        this.loginView = loginView;
        iLoginSDKModel = new LoginQCloudSDKModelImpl();
    }

    public LoginSDKPresenterImpl(ILogoutSdkView logoutView) {
        this.logoutView = logoutView;
        iLoginSDKModel = new LoginQCloudSDKModelImpl();
    }

    @Override
    public void loginSDK(String userId, String userSig) {
        // Presenters built with a logout view cannot log in, because loginView stays null for
        // them.
        if (loginView == null){
            return;
        }

        // Saved before the checks because the reload path in onLogoutSDKSuccess replays them.
        mTempid = userId;
        mTempSign = userSig;
        //如果已登录，则不再直接去登录，防止登录后，再登录一次
        if (isLogin()){
            //如果该用户id同当前登录的id一致，则先注销，成功后再重新登录
            if (userId.equals(getCurrentAccount())){
                logoutSDK(true);
                LogUtils.w(TAG,"NOt from QCloudService===已登录并当前用户id与传入" +
                        "用户id一致的，执行注销操作 ");
            }else {
                // A different user is not logged in here and nothing is reported to the view, so
                // the caller must log out first.
                System.out.println("请先注销" + getCurrentAccount());
            }

        }else {
            iLoginSDKModel.loginSDK(userId, userSig, this);
        }

    }

    @Override
    public void logoutSDK(boolean reload) {
        /**
         * 注销SDK
         *          <br>
         * true: 注销成功后，使用保存的id和sign重新登录
         */
        iLoginSDKModel.logoutSDK(reload,this);
    }

    //------------------ interface methods --------------------------------------------

    @Override
    public void onLoginSDKSuccess(String currentAccount) {
        if (loginView != null){
            //设置登录状态，登录成功（注销成功或被强制下线时重置为false）
            mLoginState = true;

            //监听用户状态，被强制下线时通过观察者通知
            StatusObservable.getInstance().addObserver(this);
            ILiveLoginManager.getInstance().setUserStatusListener(StatusObservable.getInstance());


            this.mCurrentAccount = currentAccount;

            loginView.onLoginSDKSuccess();
        }
    }

    @Override
    public void onLoginSDKFailed(String module, int errCode, String errMsg) {
        if (loginView != null){
            loginView.onLoginSDKFailed(module, errCode, errMsg);
        }
    }

    @Override
    public void onLogoutSDKSuccess(boolean reLoad, Object data) {

        // State is reset before the reload call, so loginSDK sees isLogin as false and goes
        // straight to the model instead of logging out again.
        mLoginState = false;
        mCurrentAccount = null;
        StatusObservable.getInstance().deleteObserver(this);

        if (loginView != null){
            loginView.onLogoutSDKSuccess();
        }

        //根据需求，进行登录
        if (reLoad){
            // Only has an effect when loginView is set, since for a logout-view presenter loginSDK
            // returns at once.
            loginSDK(mTempid , mTempSign);
        }

        if (logoutView != null){
            logoutView.onLogoutSDKSuccess();
        }

    }

    @Override
    public void onForceOffline(int errCode, String errMsg) {
        // Clearing the state lets the next loginSDK go directly to the model without logging out
        // first.
        mLoginState = false;
        mCurrentAccount = null;

        // 表示未登录，重新登录后，才可以进行其他操作
        Log.d("onForceOffline", "onForceOffline: error---" + errCode + "---message---"+errMsg);
        loginView.updateLoginState(false);

    }

    @Override
    public void onLogoutSDKFailed(String module, int ErrCode, String errMsg) {
        if (logoutView != null){
            // Both views receive the code and message, and the module string is dropped.
            logoutView.onLogoutSDKFailed(ErrCode, errMsg);
        }
        if (loginView != null){
            loginView.onLogoutSDKFailed(ErrCode, errMsg);
        }
    }

    /**
     * 判断该app是否已登录
     */
    public boolean isLogin() {
        return mLoginState;
    }

    public String getCurrentAccount() {
        return mCurrentAccount;
    }


}
