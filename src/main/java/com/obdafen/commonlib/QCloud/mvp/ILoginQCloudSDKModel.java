package com.obdafen.commonlib.QCloud.mvp;

public interface ILoginQCloudSDKModel {

    /**
     * Results come back through the listener, not a return value.
     */
    void loginSDK(String configID, String userSig, onLoginSDKListener listener);

    void logoutSDK(boolean force, onLogoutSDKListener listener);

    interface onLoginSDKListener {
        void onLoginSDKSuccess(String configID);

        /**
         * A failure carries a message, a numeric code and an imsdk string.
         */
        void onLoginSDKFailed(String errorMsg, int errorCode,String imsdk);
    }

    interface onLogoutSDKListener {
        void onLogoutSDKSuccess(boolean isForce, Object o);

        void onLogoutSDKFailed(String errorMsg, int errorCode,String imsdk);
    }

}
