package com.obdafen.qcloudsdk.net.vo.eventbus;

/**
 * Asks the call history to load again (refresh).
 */
public class RefreshHistoryBus {

    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public RefreshHistoryBus setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }
}
