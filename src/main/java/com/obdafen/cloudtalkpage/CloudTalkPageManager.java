/*
 * Process-wide singleton that holds the selected call strategy and the list of page callbacks.
 * XCloudTalk registers and unregisters listeners here, and the call pages read a snapshot of the
 * list to notify them. The instance is created lazily on the first getInstance through the holder
 * class.
 */
package com.obdafen.cloudtalkpage;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频通话-回调管理类
 */

public class CloudTalkPageManager {
    /**
     * STRATEGY_DEFAULT and STRATEGY_TENCENT_V1 share the value 1, so getStrategy cannot tell them
     * apart.
     */
    public static final int STRATEGY_DEFAULT = 1;
    public static final int STRATEGY_TENCENT_V1 = 1;
    public static final int STRATEGY_TENCENT_V2 = 2;
    public static final int STRATEGY_AGORA = 3;
    /**
     * Plain ArrayList: a duplicate registration is kept and notified twice, and each unregister
     * call removes one occurrence.
     */
    private final List<ICloudTalkPageCallback> cloudTalkCallbackList = new ArrayList<>();
    private int strategy = STRATEGY_DEFAULT;

    private CloudTalkPageManager() {
    }

    // 内部类实现单例模式
    private static class Singleton {
        private static final CloudTalkPageManager INSTANCE = new CloudTalkPageManager();
    }

    public static CloudTalkPageManager getInstance() {
        return Singleton.INSTANCE;
    }

    public void setStrategy(int strategy) {
        Log.i("CloudTalkPageManager", "setStrategy:" + strategy);
        this.strategy = strategy;
    }

    public int getStrategy() {
        return strategy;
    }

    public void registerCallback(ICloudTalkPageCallback callback) {
        cloudTalkCallbackList.add(callback);
    }

    public void unregisterCallback(ICloudTalkPageCallback callback) {
        cloudTalkCallbackList.remove(callback);
    }

    public List<ICloudTalkPageCallback> getCloudTalkCallbackList() {
        // Returns a copy, so a callback may unregister itself while the caller is still iterating.
        return new ArrayList<ICloudTalkPageCallback>(cloudTalkCallbackList);
    }
}
