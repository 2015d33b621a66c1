/*
 * Carries one int refresh value as an event object; setRefresh returns the same instance so it can
 * be chained.
 */
package com.obdafen.warning_module.eventbus;

public class WaringListEventBus {
    //刷新
    public int refresh;

    public int getRefresh() {
        return refresh;
    }

    public WaringListEventBus setRefresh(int refresh) {
        this.refresh = refresh;
        return this;
    }
}
