// Stand-in for the old Tencent IM SDK (com.tencent): joining a group needs the IM service, which
// can't be reached here, so it fails through the callback.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        if (callBack != null) {
            handler.post(() -> callBack.onError(TIMManager.ERR_NOT_AVAILABLE, TIMManager.MSG_NOT_AVAILABLE));
        }
    }
}
