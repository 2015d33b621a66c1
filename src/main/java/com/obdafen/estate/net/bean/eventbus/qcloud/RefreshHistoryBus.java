/*
 * Carries one refresh flag, false until it is set. The setter returns this, so the flag can be set
 * in the same expression that creates the object.
 */
package com.obdafen.estate.net.bean.eventbus.qcloud;

public class RefreshHistoryBus {
    private boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public RefreshHistoryBus setRefresh(boolean refresh) {
        isRefresh = refresh;
        return this;
    }
}
