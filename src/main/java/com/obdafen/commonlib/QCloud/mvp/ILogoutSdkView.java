/*
 * Narrower view contract with only the logout success and failure callbacks.
 */
package com.obdafen.commonlib.QCloud.mvp;

public interface ILogoutSdkView {

    void onLogoutSDKSuccess();

    void onLogoutSDKFailed(int errorCode, String errorMsg);
}
