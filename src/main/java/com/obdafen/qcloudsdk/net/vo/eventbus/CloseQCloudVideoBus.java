package com.obdafen.qcloudsdk.net.vo.eventbus;

/**
 * Asks the open call page to close (needClose).
 */
public class CloseQCloudVideoBus {

    private boolean needClose;

    public boolean isNeedClose() {
        return needClose;
    }
}
