// Stand-in for the old Tencent IM SDK (com.tencent): setting the nickname needs the IM service,
// which can't be reached here, so it fails through the callback.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void setNickName(String nickName, final TIMCallBack callBack) {
        if (callBack != null) {
            handler.post(() -> callBack.onError(TIMManager.ERR_NOT_AVAILABLE, TIMManager.MSG_NOT_AVAILABLE));
        }
    }
}
