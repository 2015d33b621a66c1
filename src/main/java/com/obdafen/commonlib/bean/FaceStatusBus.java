/*
 * Carries one reload flag, false by default; setReload returns this, so calls can be chained.
 */
package com.obdafen.commonlib.bean;

public class FaceStatusBus {

    /**
     * 是否需要重新加载人脸
     */
    private boolean reload;

    public boolean isReload() {
        return reload;
    }

    public FaceStatusBus setReload(boolean reload) {
        this.reload = reload;
        return this;
    }
}
