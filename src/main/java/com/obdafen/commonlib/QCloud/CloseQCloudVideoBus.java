/*
 * Carries one flag telling receivers whether the video session should close; the setter returns
 * the instance for chaining.
 */
package com.obdafen.commonlib.QCloud;

public class CloseQCloudVideoBus {
    public boolean isNeedClose() {
        return needClose;
    }

    public CloseQCloudVideoBus setNeedClose(boolean needClose) {
        this.needClose = needClose;
        return this;
    }

    private boolean needClose;
}
