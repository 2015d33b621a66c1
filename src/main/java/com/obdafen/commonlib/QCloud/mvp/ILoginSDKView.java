/*
 * View callbacks for login and logout outcomes, plus a boolean login-state update.
 */
package com.obdafen.commonlib.QCloud.mvp;

public interface ILoginSDKView {

    void onLoginSDKSuccess();

    void onLoginSDKFailed(String module, int errorCode,String errorMsg);

    void onLogoutSDKSuccess();

    void onLogoutSDKFailed(int errorCode, String errorMsg);

    void updateLoginState(boolean b);
}
