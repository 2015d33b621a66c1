// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core): logging in needs the service,
// which can't be reached here, so login fails through the callback; logout succeeds, as nobody
// is logged in.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;

public class ILiveLoginManager {

    /** Told when the account is forced offline. */
    public interface TILVBStatusListener {
        void onForceOffline(int errCode, String errMsg);
    }

    private static final ILiveLoginManager INSTANCE = new ILiveLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TILVBStatusListener statusListener;

    private ILiveLoginManager() {
    }

    public static ILiveLoginManager getInstance() {
        return INSTANCE;
    }

    public void iLiveLogin(String userId, String userSig, final ILiveCallBack callBack) {
        if (callBack != null) {
            handler.post(() -> callBack.onError(ILiveSDK.MODULE, ILiveSDK.ERR_NOT_AVAILABLE, ILiveSDK.MSG_NOT_AVAILABLE));
        }
    }

    public void iLiveLogout(final ILiveCallBack callBack) {
        if (callBack != null) {
            handler.post(() -> callBack.onSuccess(null));
        }
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }
}
