/*
 * Carries one refresh flag, false until it is set. setRefresh returns this, so it can be chained
 * right after construction.
 */
package com.obdafen.estate.net.bean.eventbus.qcloud;

public class BuildingRefreshBus {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public BuildingRefreshBus setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }
}
