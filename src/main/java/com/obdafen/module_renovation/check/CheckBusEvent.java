/*
 * Event-bus payload carrying a reload flag; setReload returns this so the event can be built and
 * posted in one expression.
 */
package com.obdafen.module_renovation.check;

public class CheckBusEvent {
    public boolean reload;

    public boolean isReload() {
        return reload;
    }

    public CheckBusEvent setReload(boolean reload) {
        this.reload = reload;
        return this;
    }
}
