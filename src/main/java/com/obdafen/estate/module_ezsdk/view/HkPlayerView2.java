/*
 * Shows one HikVideoPlayer stream on a TextureView inside a cell that also has an add icon, a name
 * label, a full-screen icon and a retry tip, and reports clicks on those through
 * HkVideoViewAddListener. startRealPlay stops a stream that is already playing and refuses to
 * start while the texture has no SurfaceTexture. Otherwise it starts the RTSP address on a
 * ThreadUtil executor. onPlayerStatus posts each result to the UI thread: it sets SUCCESS, or it
 * shows the retry tip and stops the player on FAILED or EXCEPTION. onStop only stops the player,
 * so every caller sets mPlayerStatus itself. Sound and capture act only in SUCCESS, and pause and
 * resume move between SUCCESS and ONPAUSE.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.obdafen.commonlib.utils.ThreadUtil;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.module_ezsdk.R;

public class HkPlayerView2 extends FrameLayout implements HikVideoPlayerCallback, View.OnClickListener {

    private static final String TAG = "HkPlayerView2";
    private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;  //播放状态
    private HikVideoPlayer mPlayer;
    private TextureView mPlayerTextureView;
    /**
     * True after a successful enableSound(true), until enableSound(false) succeeds, closeAllSound
     * runs, or a new stream replaces the old one.
     */
    private boolean mSoundOpen = false;
    private ProgressBar mProgressBar;
    private TextView mTipTextView;
    private ImageView mAddViewImg;
    private FrameLayout mVideoFrameLayout;
    private TextView mVideoTextView;
    private ImageView mFullImageView;
    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Kept in a field so startRealPlay can attach the same listener again when no SurfaceTexture
     * is available.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener;


    public PlayerStatus getPlayerStatus() {
        return mPlayerStatus;
    }

    public HkPlayerView2(Context context) {
        this(context, null);
    }

    public HkPlayerView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HkPlayerView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 创建播放级并进行初始化
     */
    private void initView() {
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
        initTextureView();
    }

    private void initTextureView() {
        Log.d(TAG, "initTextureView: 初始化");
        // The layout is inflated with no parent and attached by addSubView, which also installs
        // the texture listener.
        View view = View.inflate(getContext(), R.layout.isc_texture_player_new, null);
        mPlayerTextureView = (TextureView) view.findViewById(R.id.texture_view);
        mTipTextView = (TextView) view.findViewById(R.id.result_hint_text);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mAddViewImg = (ImageView) view.findViewById(R.id.isc_live_add_video);
        mVideoFrameLayout = (FrameLayout) view.findViewById(R.id.isc_live_video_fl);
        mVideoTextView = (TextView) view.findViewById(R.id.isc_live_video_name);
        mFullImageView = (ImageView) view.findViewById(R.id.isc_live_full);

        // The add icon, the tip and the full-screen icon all route to onClick, and the tip doubles
        // as the retry button.
        mAddViewImg.setOnClickListener(this);
        mTipTextView.setOnClickListener(this);
        mFullImageView.setOnClickListener(this);
        addSubView(view);
    }

    private void addSubView(View view) {
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setTextureListener();
    }

    private void setTextureListener() {
        // The listener only logs, and playback is started by startRealPlay, not by the surface
        // becoming available.
        mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureAvailable: ");
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureSizeChanged: ");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                Log.d(TAG, "onSurfaceTextureDestroyed: ");
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                Log.d(TAG, "onSurfaceTextureUpdated: ");
            }
        };
        mPlayerTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    public void setVideoName(String name) {
        // A null name is ignored, while an empty string clears the label, as restoresPlayVideoView
        // does.
        if (null != mVideoTextView && null != name) {
            mVideoTextView.setText(name);
        }
    }

    public void restoresPlayVideoView() {
        // IDLE means no stream has been put in this cell, so there is nothing to remove and only a
        // toast is shown.
        if (mPlayerStatus == PlayerStatus.IDLE) {
            ToastUtil.show(getContext().getString(R.string.isc_selector_jkd));
            return;
        }
        // A playing stream is stopped through onDestroy and any other through onStop. After that
        // the view returns to the empty "add" state.
        if (mPlayerStatus == PlayerStatus.SUCCESS) {
            onDestroy();
        } else {
            onStop();
        }
        // The reset must come after the stop call, because onDestroy returns without stopping
        // unless it still sees SUCCESS.
        mPlayerStatus = PlayerStatus.IDLE;
        setVideoName("");
        setAddVideoIconVisibility();
        mTipTextView.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mTipTextView.getVisibility() == View.VISIBLE) {
            mTipTextView.setVisibility(View.GONE);
        }
    }

    private void goneProgress() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(GONE);
        }
    }

    public void setFullImageViewVisibility() {
        mFullImageView.setVisibility(VISIBLE);
    }

    public void setFullImageViewGone() {
        mFullImageView.setVisibility(GONE);
    }

    public void setAddVideoIconVisibility() {
        mAddViewImg.setVisibility(VISIBLE);
    }

    public void setAddVideoIconGone() {
        mAddViewImg.setVisibility(GONE);
    }

    public void showErrorTipText(String error) {
        goneProgress();
        if (mTipTextView.getVisibility() == View.GONE) {
            mTipTextView.setVisibility(View.VISIBLE);
        }
        // The text is always replaced, even when the tip is already visible.
        mTipTextView.setText(error);
    }

    /**
     * Swaps the drawable behind the video frame, and setDefaultBackground puts back the other one.
     */
    public void setBlueBackground() {
        mVideoFrameLayout.setBackgroundResource(R.drawable.isc_shape_blue_video);
    }

    public void setDefaultBackground() {
        mVideoFrameLayout.setBackgroundResource(R.drawable.isc_shape_default_video);
    }

    /**
     * 开始播放
     *
     * @param source 当前url
     */
    public void startRealPlay(String source) {
        // A start made while another stream is loading is refused with a toast and leaves the add
        // icon as it was.
        if (mPlayerStatus == PlayerStatus.LOADING) {
            Log.d(TAG, "startRealPlay: 视频正在加载中，请稍后");
            ToastUtil.showSingleToast("已有视频正在加载中，请稍后");
            return;
        }
        // The add icon is hidden before the remaining checks, so it stays hidden even when the
        // texture check or the address check then returns.
        setAddVideoIconGone();
        // A playing stream is replaced: sound is marked closed, the status drops to IDLE and the
        // player is stopped before the new address is tried.
        if (mPlayerStatus == PlayerStatus.SUCCESS) {
            mSoundOpen = false;
            mPlayerStatus = PlayerStatus.IDLE;
            onStop();
        }
        //SurfaceTexture不可用时重新设置监听，并提示稍后重试
        if (mPlayerTextureView.getSurfaceTexture() == null) {
            // Attaching the stored listener again starts nothing, so the caller has to call
            // startRealPlay again once the texture exists.
            mPlayerTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
            ToastUtil.showSingleToast("播放器初始化失败,请稍后重试");
            return;
        }
        if (mPlayerStatus != PlayerStatus.SUCCESS) {
            // Both reasons getPreviewUri rejects an address, empty or without "rtsp", end with the
            // same empty-address tip in the cell, on top of the toast getPreviewUri already
            // showed.
            if (!getPreviewUri(source)) {
                showErrorTipText(UIUtils.getString(R.string.url_can_not_null));
                return;
            }
            Log.d(TAG, "startRealPlay: 开始播放URI");
            mPlayer.setSurfaceTexture(mPlayerTextureView.getSurfaceTexture());
            // Status becomes LOADING before the worker runs, so the first check refuses a repeat
            // call made meanwhile.
            mPlayerStatus = PlayerStatus.LOADING;
            showProgress();
            ThreadUtil.newDynamicSingleThreadedExecutor().execute(
                    () -> {
                        // A false return is reported as FAILED through onPlayerStatus from the
                        // worker thread, and onPlayerStatus posts it back to the UI thread.
                        if (!mPlayer.startRealPlay(source, this)) {
                            onPlayerStatus(HikVideoPlayerCallback.Status.FAILED,
                                    mPlayer.getLastError());
                        }
                    });
        }
    }

    /**
     * 切換视频
     */
    public void cutPlayerUri(String source) {
        // The address is checked before the loading state, so an invalid one gets its toast even
        // during a load.
        if (!getPreviewUri(source)) return;
        if (mPlayerStatus == PlayerStatus.LOADING) {
            Log.d("print", "startRealPlay: 已有视频正在加载中,请稍后");
            ToastUtil.showSingleToast("已有视频正在加载中,请稍后重试");
            return;
        }
        mSoundOpen = false;
        // With the status already IDLE, startRealPlay skips its stop branch, so stop here.
        onStop();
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
        // Detaching only logs, and the player is not stopped here.
        super.onDetachedFromWindow();
        Log.d("print", "onDetachedFromWindow: ");
    }

    /**
     * @param status 是播放状态
     * @param errCode 错误码
     */
    @Override
    public void onPlayerStatus(HikVideoPlayerCallback.Status status, int errCode) {
        // Posting keeps view changes on the UI thread, because both the player and the
        // startRealPlay worker call this. The progress bar is hidden for every status.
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
                    // The tip is clickable and reports onRetryPlay, so the host can restart from
                    // here. onStop then stops the player and leaves the status at FAILED.
                    showErrorTipText(UIUtils.getString(R.string.isc_please_retry));
                    onStop();
                    break;
                case EXCEPTION:
                    // Handled like FAILED, with only the stored status differing.
                    mPlayerStatus = PlayerStatus.EXCEPTION;
                    showErrorTipText(UIUtils.getString(R.string.isc_please_retry));
                    onStop();
                    break;
                default:
                    break;
            }
        });
    }

    public boolean executeSoundEvent() {
        if (mPlayerStatus != PlayerStatus.SUCCESS) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.isc_selector_jkd));
            return mSoundOpen;
        }
        // The flag flips only when enableSound succeeds, so the return value is the state after
        // the attempt.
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
     * Turns sound on without a toast and never turns it off. Sound that is already open is left
     * alone and true is returned.
     */
    public boolean openSoundEvent() {
        if (mPlayerStatus != PlayerStatus.SUCCESS) {
            ToastUtil.show(UIUtils.getString(R.string.isc_selector_jkd));
            return mSoundOpen;
        }
        if (!mSoundOpen) {
            if (mPlayer.enableSound(true))
                mSoundOpen = true;
        }
        return mSoundOpen;
    }

    public boolean getSoundState() {
        return mSoundOpen;
    }

    /**
     * Outside SUCCESS nothing happens. Otherwise the flag is cleared whatever enableSound(false)
     * returns.
     */
    public void closeAllSound() {
        if (mPlayerStatus != PlayerStatus.SUCCESS) {
            return;
        }
        if (mSoundOpen && mPlayer != null) {
            mPlayer.enableSound(false);
            mSoundOpen = false;
        }
    }

    /**
     * 进行截屏操作
     */
    public boolean executeCaptureEvent(String captureJpgPath) {
        if (mPlayerStatus != PlayerStatus.SUCCESS) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.isc_selector_jkd));
            return false;
        }
        // On failure the player's last error code is written to the log next to the toast.
        if (mPlayer.capturePicture(captureJpgPath)) {
            ToastUtil.showSingleToast(getContext().getString(R.string.isc_saved_locally));
            Log.d("print", "executeCaptureEvent: 抓图成功");
            return true;
        } else {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.capture_fail));
            Log.d("print", "executeCaptureEvent: 抓图失败---mPlayer.getLastError()---"+mPlayer.getLastError());
            return false;
        }
    }


    private boolean getPreviewUri(String source) {

        if (TextUtils.isEmpty(source)) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.url_can_not_null));
            return false;
        }
        if (!source.contains("rtsp")) {
            ToastUtil.showSingleToast(UIUtils.getString(R.string.illegal_url));
            return false;
        }
        return true;
    }


    public PlayerStatus getVideoStatus() {
        return mPlayerStatus;
    }

    /**
     * Stops the player but leaves mPlayerStatus alone. restoresPlayVideoView, cutPlayerUri,
     * startRealPlay and onPlayerStatus each set the status themselves around this call.
     */
    public void onStop() {
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
    }

    public void onDestroy() {
        // Acts only while the status is SUCCESS, stops the player on the executor, and does not
        // change the status.
        if (mPlayer == null || mPlayerStatus != PlayerStatus.SUCCESS)
            return;
        ThreadUtil.newDynamicSingleThreadedExecutor().execute(
                () -> {
                    mPlayer.stopPlay();
                }
        );
    }

    public void onPause() {
        if (mPlayer != null) {
            // Only a playing stream becomes ONPAUSE, but pause is sent to the player in every
            // status.
            if (mPlayerStatus == PlayerStatus.SUCCESS) {
                mPlayerStatus = PlayerStatus.ONPAUSE;
            }
            mPlayer.pause();
        }
    }

    public void onResume() {
        if (mPlayer != null) {
            // Only ONPAUSE goes back to SUCCESS, so a view paused while loading or after a failure
            // keeps that status after resume.
            if (mPlayerStatus == PlayerStatus.ONPAUSE) {
                mPlayerStatus = PlayerStatus.SUCCESS;
            }
            mPlayer.resume();
        }
    }

    @Override
    public void onClick(View view) {
        // Each clickable view passes this view to the listener, and with no listener set the click
        // is dropped.
        if (view.getId() == R.id.result_hint_text) {
            if (mHkVideoViewAddListener != null) {
                mHkVideoViewAddListener.onRetryPlay(HkPlayerView2.this);
            }
        } else if (view.getId() == R.id.isc_live_add_video) {
            if (mHkVideoViewAddListener != null) {
                mHkVideoViewAddListener.onAddClick(HkPlayerView2.this);
            }
        } else if (view.getId() == R.id.isc_live_full) {
            if (mHkVideoViewAddListener != null) {
                mHkVideoViewAddListener.onFullClick(HkPlayerView2.this);
            }
        }
    }

    /**
     * Set from outside by setHkVideoViewAddListener and null until then.
     */
    private HkVideoViewAddListener mHkVideoViewAddListener;

    public void setHkVideoViewAddListener(HkVideoViewAddListener hkVideoViewAddListener) {
        this.mHkVideoViewAddListener = hkVideoViewAddListener;
    }

    /**
     * 对外提供的加号界面接口
     */
    public interface HkVideoViewAddListener {
        /**
         * 对外提供的加号View
         *
         * @param view view
         */
        void onAddClick(View view);

        /**
         * 对外提供的全屏View
         *
         * @param view view
         */
        void onFullClick(View view);

        /**
         * 对外提供的重试View
         *
         * @param view view
         */
        void onRetryPlay(View view);
    }
}
