/*
 * Wraps an Agora RtcEngine for a one-to-one video call shown in two view containers. The
 * constructor creates the engine with the event handler below, registers the logged-in cloud id as
 * the local user account, and sets a 640x360, 15 fps, fixed-portrait encoder. joinChannel first
 * puts a local renderer in the local container and then joins by user account. Engine events are
 * reposted to the main looper, where the first remote user to join gets a renderer and removing it
 * follows when that user leaves. release detaches both renderers and destroys the engine.
 */
package com.obdafen.qcloudsdk.cloudtalk.strategy.agora.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obdafen.qcloudsdk.CloudTalkUserId;
import com.obdafen.qcloudsdk.utils.Config;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class AgoraRtcSDKHelper {
    /**
     * Both values are read once when the instance is built, so a later change of login is not seen
     * by this helper.
     */
    private final String APPID = Config.AGORA_APP_ID();
    /**
     * Engine events are posted through this main-looper handler, so view changes and
     * AgoraRtcCallback calls run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String myCloudId = CloudTalkUserId.getLoginQCloudId();
    private Context mContext;

    /**
     * Left null when RtcEngine.create throws; each method that calls it checks for null first and
     * otherwise does nothing.
     */
    private RtcEngine mRtcEngine;

    private ViewGroup mLocalContainer;
    private ViewGroup mRemoteContainer;
    private VideoCanvas mLocalVideo;
    /**
     * Holds at most one remote renderer; it is set on the first onUserJoined and cleared only when
     * that same uid goes offline.
     */
    private VideoCanvas mRemoteVideo;

    private AgoraRtcCallback mCallback;

    public AgoraRtcSDKHelper(Context context, ViewGroup localContainer, ViewGroup remoteContainer, AgoraRtcCallback callback) {
        this.mContext = context;
        this.mLocalContainer = localContainer;
        this.mRemoteContainer = remoteContainer;
        this.mCallback = callback;

        // Engine creation must come before configuration, since setupVideoConfig returns early
        // while mRtcEngine is null. mRtcEventHandler is already set here because field
        // initializers run before the constructor body.
        initEngine();
        setupVideoConfig();
    }

    /**
     * If either call throws, the error is logged and onError(-200) goes straight to the callback
     * on the constructor's thread, not through mHandler, so mCallback must be non-null.
     */
    private void initEngine() {
        try {
            mRtcEngine = RtcEngine.create(mContext, APPID, mRtcEventHandler);
            mRtcEngine.registerLocalUserAccount(APPID, myCloudId);
        } catch (Exception e) {
            Log.e("AgoraRtcSDKHelper", "initEngine failed");
            mCallback.onError(-200);
        }
    }

    private void setupVideoConfig() {
        if (mRtcEngine == null) {
            return;
        }

        mRtcEngine.enableVideo();
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    private void setupLocalView() {
        if (mRtcEngine == null) {
            return;
        }

        // Runs on each joinChannel, so every join adds one more SurfaceView to the local
        // container; the media-overlay flag makes this surface draw above another video surface.
        SurfaceView local = RtcEngine.CreateRendererView(mContext);
        local.setZOrderMediaOverlay(true);
        mLocalContainer.addView(local);
        mLocalVideo = new VideoCanvas(local, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(mLocalVideo);
    }

    private void setupRemoteVideo(int uid) {
        if (mRtcEngine == null) {
            return;
        }

        // If the local renderer now sits in the remote container, the containers count as swapped
        // and the remote renderer goes into the local container as an overlay. This reads
        // mLocalVideo, so joinChannel must have run first.
        ViewGroup parent = mRemoteContainer;
        if (parent.indexOfChild(mLocalVideo.view) > -1) {
            parent = mLocalContainer;
        }

        // Only the first remote user gets a renderer; later joins are ignored until
        // onRemoteUserLeft clears mRemoteVideo.
        if (mRemoteVideo != null) {
            return;
        }

        SurfaceView view = RtcEngine.CreateRendererView(mContext);
        view.setZOrderMediaOverlay(parent == mLocalContainer);
        parent.addView(view);
        mRemoteVideo = new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        // Initializes the video view of a remote user.
        Log.i("AgoraRtcSDKHelper", "mRtcEngine.setupRemoteVideo:" + mRemoteVideo);
        mRtcEngine.setupRemoteVideo(mRemoteVideo);
    }

    public void joinChannel(String token, String channelName) {
        if (mRtcEngine == null) {
            return;
        }
        setupLocalView();
        // An empty token is passed to the engine as null, so an empty string and null behave the
        // same.
        if (TextUtils.isEmpty(token)) {
            token = null;
        }

        // Joins under the string account registered in initEngine; success arrives later through
        // onJoinChannelSuccess.
        mRtcEngine.joinChannelWithUserAccount(token, channelName, myCloudId);
        Log.i("xzx", "joinChannel channel:" + channelName);
    }

    public void leaveChannel() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.leaveChannel();
    }

    public void enableAudio(boolean enable) {
        if (mRtcEngine == null) {
            return;
        }

        // The flag is inverted because the engine takes a mute value: enableAudio(false) mutes the
        // local audio stream.
        mRtcEngine.muteLocalAudioStream(!enable);
    }

    public void enableVideo(boolean enable) {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.muteLocalVideoStream(!enable);
    }

    public void switchCamera() {
        if (mRtcEngine == null) {
            return;
        }
        mRtcEngine.switchCamera();
    }

    public void release() {
        // Renderers are detached before the engine is destroyed; RtcEngine.destroy is static and
        // acts on the engine created in initEngine.
        removeFromParent(mRemoteVideo);
        removeFromParent(mLocalVideo);
        RtcEngine.destroy();
    }

    private void onRemoteUserLeft(int uid) {
        // Offline events for any uid other than the rendered one are ignored; clearing the field
        // lets the next joining user get a renderer.
        if (mRemoteVideo != null && mRemoteVideo.uid == uid) {
            removeFromParent(mRemoteVideo);
            mRemoteVideo = null;
        }
    }

    /**
     * Returns the container the renderer was removed from, or null when the canvas is null or not
     * attached.
     */
    private ViewGroup removeFromParent(VideoCanvas canvas) {
        if (canvas != null) {
            ViewParent parent = canvas.view.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(canvas.view);
                return group;
            }
        }
        return null;
    }

    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i("xzx", "IRtcEngineEventHandler onJoinChannelSuccess channel:" + channel);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onConnected();
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i("AgoraRtcSDKHelper", "onUserJoined:" + uid);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            super.onUserOffline(uid, reason);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft(uid);
                }
            });
        }

        @Override
        public void onError(final int err) {
            super.onError(err);
            Log.i("xzx", "IRtcEngineEventHandler onError:" + err);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onError(err);
                }
            });
        }
    };

    /**
     * Apart from the -200 sent from initEngine, both methods are invoked through mHandler on the
     * main thread.
     */
    public interface AgoraRtcCallback {

        void onConnected();

        void onError(int errorCode);
    }

}
