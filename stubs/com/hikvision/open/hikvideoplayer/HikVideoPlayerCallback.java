// Stand-in for the Hikvision video player SDK (com.hikvision.open.hikvideoplayer): told how
// playing goes.
package com.hikvision.open.hikvideoplayer;

public interface HikVideoPlayerCallback {

    enum Status {
        SUCCESS,
        FAILED,
        EXCEPTION,
        FINISH
    }

    void onPlayerStatus(Status status, int errorCode);
}
