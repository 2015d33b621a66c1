/*
 * Carries a single reload flag, which is false until it is set.
 */
package com.obdafen.estate.net.bean.eventbus.bledevice;

public class HomeBleListEventBus {
    /**
     * The field is public, so it can also be written directly without the setter.
     */
    public boolean reload;

    public boolean isReload() {
        return reload;
    }

    /**
     * Returns this, so creating the object and setting the flag fit in one chained expression.
     */
    public HomeBleListEventBus setReload(boolean reload) {
        this.reload = reload;
        return this;
    }
}
