/*
 * Wraps the SDK's login manager so the presenter receives plain listener calls: each asynchronous
 * login or logout result is forwarded to the matching method of the listener passed in.
 */
package com.obdafen.commonlib.QCloud.mvp.impl;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.obdafen.commonlib.QCloud.mvp.ILoginQCloudSDKModel;

public class LoginQCloudSDKModelImpl implements ILoginQCloudSDKModel {

    @Override
    public void loginSDK(final String userId, String userSig, final onLoginSDKListener listener) {
        ILiveLoginManager.getInstance().iLiveLogin(userId, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Reports the userId passed to loginSDK rather than the SDK's success data, so the
                // presenter records exactly the account it asked for.
                listener.onLoginSDKSuccess(userId);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                listener.onLoginSDKFailed(module, errCode, errMsg);
            }
        });
    }

    @Override
    public void logoutSDK(final boolean reload, final onLogoutSDKListener listener) {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The reload flag is only carried through here, so the listener can decide whether
                // to log in again once logout has finished.
                listener.onLogoutSDKSuccess(reload, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                listener.onLogoutSDKFailed(module, errCode, errMsg);
            }
        });
    }
}
