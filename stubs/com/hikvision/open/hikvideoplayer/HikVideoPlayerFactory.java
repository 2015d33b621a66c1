// Stand-in for the Hikvision video player SDK (com.hikvision.open.hikvideoplayer): makes players
// that report every stream as not playable here (see HikVideoPlayer).
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

import hik.common.isms.hpsclient.AbsTime;

public class HikVideoPlayerFactory {

    private HikVideoPlayerFactory() {
    }

    public static void initLib(String logPath, boolean debug) {
    }

    public static HikVideoPlayer provideHikVideoPlayer() {
        return new UnavailablePlayer();
    }

    /**
     * No method here ever calls the HikVideoPlayerCallback, whereas the SDK player reports the
     * status of playing through it.
     */
    private static final class UnavailablePlayer implements HikVideoPlayer {
        private SurfaceTexture surfaceTexture;
        private int lastError;

        @Override
        public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
            return fail();
        }

        @Override
        public boolean startPlayback(String url, AbsTime startTime, AbsTime stopTime, HikVideoPlayerCallback callback) {
            return fail();
        }

        @Override
        public boolean seekAbsPlayback(AbsTime seekTime, HikVideoPlayerCallback callback) {
            return fail();
        }

        @Override
        public boolean stopPlay() {
            return true;
        }

        @Override
        public boolean pause() {
            return fail();
        }

        @Override
        public boolean resume() {
            return fail();
        }

        @Override
        public boolean enableSound(boolean enable) {
            return fail();
        }

        @Override
        public boolean capturePicture(String path) {
            return fail();
        }

        @Override
        public long getOSDTime() {
            return -1;
        }

        @Override
        public int getLastError() {
            return lastError;
        }

        private boolean fail() {
            lastError = ERROR_NOT_AVAILABLE;
            return false;
        }
    }
}
