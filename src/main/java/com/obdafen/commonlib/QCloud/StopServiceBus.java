package com.obdafen.commonlib.QCloud;

/**
 * Event asking QCloudService to log out of the SDK after delayTime milliseconds, when stopSelf is
 * set. The setters return this so calls can be chained.
 */
public class StopServiceBus {
    private boolean stopSelf;
    private long delayTime;

    public boolean isStopSelf() {
        return stopSelf;
    }

    public StopServiceBus setStopSelf(boolean stopSelf) {
        this.stopSelf = stopSelf;
        return this;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public StopServiceBus setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }
}
