/*
 * Wraps a HikVideoPlayer in a FrameLayout that shows its picture on an inflated TextureView, with
 * a progress bar and an error tip laid over it. startRealPlay checks an RTSP address, gives the
 * player the texture and starts the stream through a ThreadUtil executor. If the texture is not
 * ready yet, the address waits in mPendingSource until onSurfaceTextureAvailable replays it.
 * Results come back through onPlayerStatus, which posts onto the UI thread and moves mPlayerStatus
 * to SUCCESS, FAILED or EXCEPTION. Sound, capture, pause, stop and detach all read or rewrite that
 * one status field, and sound and capture act only while it is SUCCESS.
 */
package com.obdafen.estate.module_ezsdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.obdafen.commonlib.utils.ThreadUtil;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.module_ezsdk.R;

import java.text.MessageFormat;

public class HkPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, HikVideoPlayerCallback {

    private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;  //播放状态
    private ProgressBar mProgressBar;
    private HikVideoPlayer mPlayer;
    private TextureView mPlayerTextureView;
    /**
     * True after enableSound(true) returned true, until enableSound(false) does or cutPlayerUri
     * resets it.
     */
    private boolean mSoundOpen = false;
    private TextView mTipTextView;
    /**
     * Address accepted by startRealPlay while the texture was unavailable. A newer call overwrites
     * it, and onSurfaceTextureAvailable takes it once.
     */
    private String mPendingSource;
    /**
     * Set by onPause when playback was SUCCESS, so onResume can restore SUCCESS even though
     * onPause drops the status to IDLE.
     */
    private boolean mPausedWhilePlaying = false;


    public PlayerStatus getPlayerStatus() {
        return mPlayerStatus;
    }

    public HkPlayerView(Context context) {
        this(context, null);
    }

    public HkPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HkPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 创建播放级并进行初始化
     */
    private void initView() {
        // One player is created per view and reused for every start, switch and stop.
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
        initTextureView();
    }

    private void initTextureView() {
        // Inflated with no parent and then added by addSubView with MATCH_PARENT params, so the
        // layout fills this view.
        View view = View.inflate(getContext(), R.layout.isc_texture_player, null);
        mPlayerTextureView = (TextureView) view.findViewById(R.id.texture_view);
        mTipTextView = (TextView) view.findViewById(R.id.result_hint_text);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // This view is the texture's own listener, which is how a pending source gets started once
        // the surface exists.
        mPlayerTextureView.setSurfaceTextureListener(this);
        addSubView(view);
    }

    private void addSubView(View view) {
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    /**
     * 监听SurfaceTexture
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("print", "onSurfaceTextureAvailable: 调用onSurfaceTextureAvailable");
        if (mPendingSource != null) {
            // Cleared before startRealPlay runs, so the replayed call now finds an available
            // texture and starts playback instead of storing the source again.
            String source = mPendingSource;
            mPendingSource = null;
            startRealPlay(source);
        }
        if (mPlayerStatus == PlayerStatus.STOPPING) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d("print", "onSurfaceTextureSizeChanged: ");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("print", "onSurfaceTextureDestroyed: ");
        // Only a stream that reached SUCCESS is stopped here. Returning true lets TextureView
        // release the SurfaceTexture itself.
        if (mPlayerStatus == PlayerStatus.SUCCESS) {
            onStop();
            Log.d("print", "onSurfaceTextureDestroyed: stopPlay");
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }


    /**
     * Shown while a stream loads, and it also hides any earlier error tip.
     */
    public void showProgress() {
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mTipTextView.getVisibility() == View.VISIBLE) {
            mTipTextView.setVisibility(View.GONE);
        }
    }

    public void goneProgress() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(GONE);
        }
    }

    /**
     * The text is set only when the tip goes from hidden to shown; a tip that is already visible
     * keeps its earlier message.
     */
    public void showErrorTipText(String error) {
        goneProgress();
        if (mTipTextView.getVisibility() == View.GONE) {
            mTipTextView.setVisibility(View.VISIBLE);
            mTipTextView.setText(error);
        }
    }

    /**
     * 开始播放
     *
     * @param source 当前url
     */
    public void startRealPlay(String source) {
        // LOADING and SUCCESS both ignore the call, so a second start neither doubles the request
        // nor restarts a running stream. IDLE, FAILED, EXCEPTION, STOPPING and FINISH all let it
        // through.
        if (mPlayerStatus == PlayerStatus.LOADING) {
            Log.d("print", "startRealPlay: 加载中，请稍后");
            return;
        }
        if (mPlayerStatus == PlayerStatus.SUCCESS) return;
        // Validation runs before the texture check, so an invalid address is never stored as
        // pending.
        if (!getPreviewUri(source)) return;
        // Without an available texture the source is kept and started from onSurfaceTextureAvailable.
        if (!mPlayerTextureView.isAvailable()) {
            mPendingSource = source;
            return;
        }
        Log.d("print", "startRealPlay: 开始播放URI");
        // The player receives the texture before the start call.
        mPlayer.setSurfaceTexture(mPlayerTextureView.getSurfaceTexture());
        // Status turns LOADING on the calling thread before the worker starts, so a repeat call
        // made in between is refused at the first check.
        mPlayerStatus = PlayerStatus.LOADING;
        showProgress();
        ThreadUtil.newDynamicSingleThreadedExecutor().execute(
                () -> {
                    // A false return is reported through onPlayerStatus like a player callback.
                    // That call comes from the worker thread, which is why onPlayerStatus posts to
                    // the view.
                    if (!mPlayer.startRealPlay(source, this)) {
                        onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, mPlayer.getLastError());
                    }
                });
    }

    /**
     * 切換视频
     */
    public void cutPlayerUri(String source) {
        // Unlike startRealPlay, an invalid address is rejected before the loading check. The
        // running stream is stopped and the status forced to IDLE so that startRealPlay's SUCCESS
        // guard lets the new address through.
        if (!getPreviewUri(source)) return;
        if(mPlayerStatus == PlayerStatus.LOADING){
            Log.d("print", "startRealPlay: 已有视频正在加载中,请稍后");
            return;
        }
        mSoundOpen = false;
        mPlayer.stopPlay();
        mPlayerStatus = PlayerStatus.IDLE;
        startRealPlay(source);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("print", "onAttachedToWindow: ");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("print", "onDetachedFromWindow: ");
        // FINISH is not among startRealPlay's guards, so the view can still be started after
        // detaching.
        mPlayerStatus = PlayerStatus.FINISH;
        mPlayer.stopPlay();
    }


    /**
     *
     * @param status 是播放状态
     * @param error  状态码
     */
    @Override
    public void onPlayerStatus(Status status, int error) {
        // Everything runs on the UI thread via post, because both the player and the startRealPlay
        // worker call this. The progress bar is hidden for every status, and a status not named in
        // the cases changes nothing else.
        post(() -> {
            goneProgress();
            Log.d("print", "run: 播放状态---" + status);
            switch (status) {
                case SUCCESS:
                    mPlayerStatus = PlayerStatus.SUCCESS;
                    mTipTextView.setVisibility(View.GONE);
                    mPlayerTextureView.setKeepScreenOn(true);
                    break;
                case FAILED:
                    mPlayerStatus = PlayerStatus.FAILED;
                    // The code is shown in hex: error 17 becomes "11", and a negative code such as
                    // -1 becomes "ffffffff".
                    showErrorTipText(
                            MessageFormat
                                    .format(UIUtils.getString(R.string.preview_fail), Integer.toHexString(error))
                    );

                    break;
                case EXCEPTION:
                    mPlayerStatus = PlayerStatus.EXCEPTION;
                    showErrorTipText(MessageFormat
                            .format(UIUtils.getString(R.string.get_stream_fail), Integer.toHexString(error))
                    );

                    // An exception also stops the player, while FAILED does not call stopPlay.
                    mPlayer.stopPlay();
                    break;
            }
        });
    }

    /**
     * 进行声音开关
     */
    public boolean executeSoundEvent() {
        // Outside SUCCESS the call only shows a toast and reports the unchanged flag.
        if(mPlayerStatus != PlayerStatus.SUCCESS) {
            ToastUtil.show(UIUtils.getString(R.string.not_video_play_now));
            return mSoundOpen;
        }
        // The flag flips only when enableSound reports success, so the returned value is the sound
        // state after the attempt.
        if (!mSoundOpen) {
            if (mPlayer.enableSound(true)) {
                ToastUtil.show(UIUtils.getString(R.string.voice_open));
                mSoundOpen = true;
            }

        } else {
            if (mPlayer.enableSound(false)) {
                ToastUtil.show(UIUtils.getString(R.string.voice_closed));
                mSoundOpen = false;
            }
        }
        return mSoundOpen;
    }


    /**
     * 进行截屏操作
     */
    public boolean executeCaptureEvent(String captureJpgPath) {
        if(mPlayerStatus != PlayerStatus.SUCCESS) {
            ToastUtil.show(UIUtils.getString(R.string.not_video_play));
            return false;
        }
        // The result of capturePicture is both shown as a toast and returned.
        if(mPlayer.capturePicture(captureJpgPath)) {
            ToastUtil.show(UIUtils.getString(R.string.capture_succ));
            return true;
        } else {
            ToastUtil.show(UIUtils.getString(R.string.capture_fail));
            return false;
        }
    }


    /**
     * 校验预览的URL地址
     */
    private boolean getPreviewUri(String source) {

        if (TextUtils.isEmpty(source)) {
            ToastUtil.show(UIUtils.getString(R.string.url_can_not_null));
            return false;
        }
        if (!source.contains("rtsp")) {
            ToastUtil.show(UIUtils.getString(R.string.illegal_url));
            return false;
        }
        return true;
    }

    /**
     * Returns the same field as getPlayerStatus.
     */
    public PlayerStatus getVideoStatus() {
        return mPlayerStatus;
    }

    public void onStop() {
        // STOPPING is set before stopPlay, and startRealPlay still accepts a new start from this
        // status.
        mPlayerStatus = PlayerStatus.STOPPING;
        mPlayer.stopPlay();
    }

    public void onPause() {
        // Records whether the view was playing before the status is overwritten with IDLE. Any
        // other status, LOADING included, ends up IDLE and is not restored by onResume.
        mPausedWhilePlaying = mPlayerStatus == PlayerStatus.SUCCESS;
        mPlayerStatus = PlayerStatus.IDLE;
        mPlayer.pause();
    }

    public void onResume() {
        // Sets SUCCESS only when the stream was playing before the pause.
        if (mPausedWhilePlaying) {
            mPlayerStatus = PlayerStatus.SUCCESS;
            mPausedWhilePlaying = false;
        }
        mPlayer.resume();
    }

    public void onDestroy() {
        // Only a player that reached SUCCESS is stopped, and the stop runs through the executor;
        // mPlayerStatus is left unchanged.
        if (mPlayer == null || mPlayerStatus != PlayerStatus.SUCCESS)
            return;
        ThreadUtil.newDynamicSingleThreadedExecutor().execute(
                () -> {
                    mPlayer.stopPlay();
                }
        );
    }
}
