/*
 * Drives the TRTCCloud shared instance for one video call. enterRoom installs a fresh listener,
 * starts the local preview when a view exists and speech-quality audio, then enters the room in
 * the video call scene. The listener draws a remote user's small video stream into remoteVideoView
 * when it becomes available, and forwards room entry, remote arrivals and errors to the callback.
 * release nulls the reference and destroys the shared instance; after that the enable methods and
 * switchCamera do nothing.
 */
package com.obdafen.qcloudsdk.cloudtalk.strategy.tencent;

import android.content.Context;
import android.os.Bundle;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.obdafen.qcloudsdk.utils.Config;

/**
 * description: 腾讯云
 */
public class TencentRTCSDKHelper {

    private Context context;
    private TXCloudVideoView localVideoView;
    private TXCloudVideoView remoteVideoView;
    private TencentRtcCallback callback;
    private TRTCCloud mTRTCCloud;
    private TXDeviceManager deviceManager;
    /**
     * true means the front camera; the preview starts on it and switchCamera flips it.
     */
    private boolean isFrontCamera = true;

    public TencentRTCSDKHelper(Context context, TXCloudVideoView localVideoView, TXCloudVideoView remoteVideoView, TencentRtcCallback callback) {
        // Only the application context is stored, while sharedInstance receives the context as
        // passed in.
        this.context = context.getApplicationContext();
        this.localVideoView = localVideoView;
        this.remoteVideoView = remoteVideoView;
        this.callback = callback;
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        deviceManager = mTRTCCloud.getDeviceManager();
    }

    public void enterRoom(String userId, int roomId, String userSig) {
        // Each call replaces any previous listener with a new one; exitRoom clears it again.
        mTRTCCloud.setListener(new TRTCCloudImplListener());
        TRTCCloudDef.TRTCParams mTRTCParams = new TRTCCloudDef.TRTCParams();
        mTRTCParams.sdkAppId = Config.TENCENT_RTCV2_APPID();
        mTRTCParams.userId = userId;
        mTRTCParams.roomId = roomId;
        mTRTCParams.userSig = userSig;

        if (localVideoView != null) {
            mTRTCCloud.startLocalPreview(isFrontCamera, localVideoView);
        }
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        mTRTCCloud.enterRoom(mTRTCParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    public void exitRoom() {
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
            mTRTCCloud.setListener(null);
        }
    }

    public void enableLocalAudio(boolean audioEnable) {
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.muteLocalAudio(!audioEnable);
    }

    public void enableRemoteAudio(boolean enableAudio) {
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.muteAllRemoteAudio(!enableAudio);
    }


    public void enableLocalVideo(boolean enableVideo) {
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.muteLocalVideo(!enableVideo);
    }

    public void enableRemoteVideo(boolean enableVideo) {
        if (mTRTCCloud == null) {
            return;
        }
        mTRTCCloud.muteAllRemoteVideoStreams(!enableVideo);
    }

    public void switchCamera() {
        if (mTRTCCloud == null) {
            return;
        }
        // The flag is flipped before the device call, so starting from front, the first call
        // selects the rear camera and the second returns to front.
        this.isFrontCamera = !isFrontCamera;
        deviceManager.switchCamera(isFrontCamera);
    }

    public void release() {
        // exitRoom has to run before this, since it does nothing once the field is null.
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    private class TRTCCloudImplListener extends TRTCCloudListener {

        @Override
        public void onEnterRoom(long result) {
            // Only a positive result is forwarded as a successful entry; zero or negative results
            // are not reported.
            if (result > 0 && callback != null) {
                callback.onEnterRoom();
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (available) {
                if (remoteVideoView != null) {
                    // Any remote user with video is drawn into the single remoteVideoView using
                    // the small stream; when video goes away, that user's remote view is stopped
                    // even if no view was set.
                    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL, remoteVideoView);
                }
            } else {
                mTRTCCloud.stopRemoteView(userId);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            if (callback != null) {
                callback.onRemoteUserEntered();
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (callback != null) {
                callback.onError(errCode);
            }
        }
    }

    public interface TencentRtcCallback {

        void onEnterRoom();

        void onError(int errCode);

        void onRemoteUserEntered();
    }
}
