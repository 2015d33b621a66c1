package com.obdafen.qcloudsdk.net.vo.eventbus;

/**
 * Asks the call history to load again (refresh).
 */
public class RefreshHistoryBus {

    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }
}
