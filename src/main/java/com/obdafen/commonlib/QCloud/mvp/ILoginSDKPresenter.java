/*
 * Presenter contract for login and logout, taking no listener, unlike the model.
 */
package com.obdafen.commonlib.QCloud.mvp;

public interface ILoginSDKPresenter {

    void loginSDK(String configID, String userSig);

    void logoutSDK(boolean force);
}
