// Stand-in for the Hikvision video player SDK (com.hikvision.open.hikvideoplayer): the player. The
// camera streams it plays can't be reached or decoded on this host: every start and seek fails and
// getLastError says why; sound, capture, pause and resume fail as nothing plays.
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

import hik.common.isms.hpsclient.AbsTime;

public interface HikVideoPlayer {

    /** The error code of a call that needs the player library, which this host lacks. */
    int ERROR_NOT_AVAILABLE = 0x0140_0001;

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    boolean startRealPlay(String url, HikVideoPlayerCallback callback);

    boolean startPlayback(String url, AbsTime startTime, AbsTime stopTime, HikVideoPlayerCallback callback);

    boolean seekAbsPlayback(AbsTime seekTime, HikVideoPlayerCallback callback);

    boolean stopPlay();

    boolean pause();

    boolean resume();

    boolean enableSound(boolean enable);

    boolean capturePicture(String path);

    long getOSDTime();

    int getLastError();
}
