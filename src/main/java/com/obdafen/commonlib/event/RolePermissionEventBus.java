/*
 * Event object carrying one reload flag; the setter returns this, so the event can be created and
 * flagged in a single expression.
 */
package com.obdafen.commonlib.event;

public class RolePermissionEventBus {

    private boolean reload;


    public boolean isReload() {
        return reload;
    }

    public RolePermissionEventBus setReload(boolean reload) {
        this.reload = reload;
        return this;
    }
}
