/*
 * Process-wide singleton that holds the selected call SDK and the list of page callbacks;
 * XCloudTalk registers callbacks here and call pages read both values.
 */
package com.obdafen.qcloudsdk.cloudtalkpage;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CloudTalkPageManager {
    public static final int STRATEGY_TENCENT_V1 = 1;
    public static final int STRATEGY_TENCENT_V2 = 2;
    public static final int STRATEGY_AGORA = 3;


    /**
     * Stays Tencent V2 until setStrategy picks Agora.
     */
    private int strategy = STRATEGY_TENCENT_V2;
    private final List<ICloudTalkPageCallback> cloudTalkCallbackList = new ArrayList<>();

    private CloudTalkPageManager() {

    }

    public static CloudTalkPageManager getInstance() {
        return Singleton.INSTANCE;
    }

    public void setStrategy(int strategy) {
        Log.i("CloudTalkPageManager","setStrategy:"+strategy);
        // Only STRATEGY_AGORA is kept; any other value, including STRATEGY_TENCENT_V1, becomes
        // STRATEGY_TENCENT_V2, e.g. setStrategy(1) then getStrategy() returns 2.
        if (STRATEGY_AGORA == strategy) {
            this.strategy = STRATEGY_AGORA;
        } else {
            this.strategy = STRATEGY_TENCENT_V2;
        }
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
        // Returns a copy, so a callback may unregister itself while a caller loops over the
        // result.
        return new ArrayList<>(cloudTalkCallbackList);
    }


    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily under the JVM's class-initialization locking.
     */
    private static class Singleton {
        private final static CloudTalkPageManager INSTANCE = new CloudTalkPageManager();
    }
}
