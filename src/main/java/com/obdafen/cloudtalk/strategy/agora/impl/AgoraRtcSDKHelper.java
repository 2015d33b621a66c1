/*
 * Wraps one Agora RtcEngine for a one-to-one video call. The constructor creates the engine,
 * registers the logged-in cloud ID as the user account and fixes the encoder settings; joinChannel
 * then attaches the local preview and joins, and leaveChannel and release tear the call down.
 * Engine events arrive through mRtcEventHandler and are posted to the main looper, where they
 * notify the AgoraRtcCallback or add and remove the single remote video view. The local and remote
 * containers are shared, so the remote view goes into the local container when the local view
 * already sits in the remote one. Apart from release, each public call returns early when the
 * engine was never created.
 */
package com.obdafen.cloudtalk.strategy.agora.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.obdafen.commonlib.QCloud.Constant.CloudTalkUserId;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * 声网SDK帮助类
 */

public class AgoraRtcSDKHelper {
    private static final String APPID = "YOUR_AGORA_APP_ID";
    private Context mContext;
    private RtcEngine mRtcEngine;

    private ViewGroup mRemoteContainer;
    private ViewGroup mLocalContainer;

    private VideoCanvas mLocalVideo;
    private VideoCanvas mRemoteVideo;

    /**
     * Bound to the main looper, so the engine callbacks this handler runs touch views and the
     * callback on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once when the helper is built. Field initializers run before the constructor body, so
     * it is set by the time initEngine registers it, and joinChannel reuses it unchanged as the
     * account.
     */
    private final String myCloudId = CloudTalkUserId.getLoginQCloudId();

    private AgoraRtcCallback mCallback;

    /**
     * The callback has to be non-null before initEngine runs, because a creation failure reports
     * to it synchronously on the constructing thread rather than through mHandler.
     */
    public AgoraRtcSDKHelper(Context context, ViewGroup localContainer, ViewGroup remoteContainer,
                             AgoraRtcCallback callback) {
        this.mContext = context;
        this.mLocalContainer = localContainer;
        this.mRemoteContainer = remoteContainer;
        this.mCallback = callback;
        initEngine();
        setupVideoConfig();
    }

    private void initEngine() {
        try {
            // If create throws, mRtcEngine stays null, so setupVideoConfig and the guarded public
            // methods return early, and the failure is reported as -200.
            mRtcEngine = RtcEngine.create(mContext, APPID, mRtcEventHandler);
            mRtcEngine.registerLocalUserAccount(APPID, myCloudId);
        } catch (Exception e) {
            Log.e("AgoraRtcSDKHelper", "initEngine failed");
            mCallback.onError(-200);
        }

    }

    private void setupVideoConfig() {
        if (mRtcEngine == null) return;
        // Enable video capturing and rendering once at the initialization step.
        mRtcEngine.enableVideo();

        // Sets 640x360 at 15 fps with a fixed portrait orientation, once, before any channel is
        // joined.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * Called from every joinChannel; each call adds a new SurfaceView to the local container and
     * binds it as the engine's local preview.
     */
    private void setupLocalView() {
        if (mRtcEngine == null) return;
        SurfaceView surface = RtcEngine.CreateRendererView(mContext);

        // Marks the preview as a media overlay so it draws above the remote surface, which gets
        // this flag only when it lands in the local container.
        surface.setZOrderMediaOverlay(true);
        mLocalContainer.addView(surface);
        mLocalVideo = new VideoCanvas(surface,
                VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(mLocalVideo);
    }

    private void setupRemoteVideo(int uid) {
        if (mRtcEngine == null) return;
        // If the local preview already sits in the remote container, the remote stream is put into
        // the local container instead, so the two views swap places rather than stack in one
        // container.
        ViewGroup parent = mRemoteContainer;

        // avoid multi add
        if (parent.indexOfChild(mLocalVideo.view) > -1) {
            parent = mLocalContainer;
        }

        // Only the first remote user is rendered. Later joiners are ignored until onRemoteUserLeft
        // clears mRemoteVideo for the uid being shown.
        if (mRemoteVideo != null) {
            return;
        }

        SurfaceView surface = RtcEngine.CreateRendererView(mContext);

        // Overlay is on only when the surface sits in the local container, so it layers the same
        // way the preview does there.
        surface.setZOrderMediaOverlay(parent == mLocalContainer);
        parent.addView(surface);
        mRemoteVideo = new VideoCanvas(surface,
                VideoCanvas.RENDER_MODE_HIDDEN, uid);
        Log.i("AgoraRtcSDKHelper", "mRtcEngine.setupRemoteVideo:" + mRemoteVideo);
        mRtcEngine.setupRemoteVideo(mRemoteVideo);
    }

    /**
     * mLocalVideo is created here, and setupRemoteVideo reads its view, so this has to run before
     * remote users join.
     */
    public void joinChannel(String token, String channelName) {
        if (mRtcEngine == null) return;
        setupLocalView();

        // An empty token is turned into null, so a channel without a token gets null rather than
        // an empty string.
        token = TextUtils.isEmpty(token) ? null : token;
        mRtcEngine.joinChannelWithUserAccount(token, channelName, myCloudId);
        Log.i("xzx", "joinChannel channel:" + channelName);
    }

    public void leaveChannel() {
        if (mRtcEngine == null) return;
        mRtcEngine.leaveChannel();
    }

    public void enableAudio(boolean enable) {
        if (mRtcEngine == null) return;
        // The flag is inverted: enable=true unmutes the local audio stream and false mutes it.
        mRtcEngine.muteLocalAudioStream(!enable);
    }

    public void enableVideo(boolean enable) {
        if (mRtcEngine == null) return;
        // Same inversion as enableAudio, applied to the local video stream.
        mRtcEngine.muteLocalVideoStream(!enable);
    }

    public void switchCamera() {
        if (mRtcEngine == null) return;
        mRtcEngine.switchCamera();
    }

    /**
     * Detaches both video surfaces from their containers, then destroys the engine through the
     * static RtcEngine.destroy. This runs even when mRtcEngine is null.
     */
    public void release() {
        removeFromParent(mRemoteVideo);
        removeFromParent(mLocalVideo);

        RtcEngine.destroy();
    }

    private void onRemoteUserLeft(int uid) {
        // Other uids are ignored. Nulling mRemoteVideo lets the next onUserJoined attach a fresh
        // view.
        if (mRemoteVideo != null && mRemoteVideo.uid == uid) {
            removeFromParent(mRemoteVideo);
            mRemoteVideo = null;
        }
    }

    /**
     * Returns the container the view was removed from, or null when the canvas is null or its view
     * has no parent. The callers here ignore the result.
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

    /**
     * Each override logs and then posts its work to mHandler. The AgoraRtcCallback and all view
     * changes therefore run on the main thread, in the order the engine delivered the events.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        //本地通话人员，加入频道成功后的回调。
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.i("xzx", "IRtcEngineEventHandler onJoinChannelSuccess channel:" + channel);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onConnected();
                }
            });
        }

        //远端通话人员加入频道回调此接口。
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            Log.i("AgoraRtcSDKHelper", "onUserJoined:" + uid);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        //远端通话人员离开频道回调此接口。
        @Override
        public void onUserOffline(final int uid, int reason) {
            super.onUserOffline(uid, reason);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserLeft(uid);
                }
            });
        }

        //SDK运行时出现的错误的回调
        @Override
        public void onError(final int err) {
            super.onError(err);
            Log.i("xzx", "IRtcEngineEventHandler onError:" + err);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // SDK error codes are forwarded unchanged; -200 from initEngine is the only
                    // code this class produces itself.
                    mCallback.onError(err);
                }
            });
        }
    };

    /**
     * onConnected fires after the local user joins the channel; onError covers engine errors and
     * the -200 creation failure.
     */
    public interface AgoraRtcCallback {
        void onConnected();

        void onError(int err);
    }
}
