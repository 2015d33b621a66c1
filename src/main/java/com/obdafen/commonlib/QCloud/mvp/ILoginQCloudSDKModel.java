/*
 * Declares a model contract for logging in with a config ID and user signature and for logging
 * out. Neither method returns a result; each outcome arrives through the matching nested listener.
 */
package com.obdafen.commonlib.QCloud.mvp;

public interface ILoginQCloudSDKModel {

    void loginSDK(String configID, String userSig, onLoginSDKListener listener);

    /**
     * The force flag is passed in here, and the logout success callback also receives an isForce
     * flag.
     */
    void logoutSDK(boolean force, onLogoutSDKListener listener);

    interface onLoginSDKListener {
        void onLoginSDKSuccess(String configID);

        /**
         * A failure carries the module, a numeric code and a message.
         */
        void onLoginSDKFailed(String module, int errorCode,String errorMsg);
    }

    interface onLogoutSDKListener {
        void onLogoutSDKSuccess(boolean isForce, Object o);

        void onLogoutSDKFailed(String module, int errorCode,String errorMsg);
    }

}
