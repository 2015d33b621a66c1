/*
 * Plays a recorded RTSP stream into a TextureView through HikVideoPlayer, with a time bar for
 * seeking, a sound toggle and a full-screen switch. startPlayback checks the URL, marks the view
 * LOADING and starts the player on a background executor. The player reports back through
 * onPlayerStatus, which moves to the UI thread and updates mPlayerStatus; on success it starts a
 * 400 ms loop that copies the player's OSD time onto the time bar. Picks on the time bar seek
 * within the stored start and end times, but only while mPlayerStatus is SUCCESS. The host drives
 * onStop, onPause and onResume, and surface destruction also stops playback.
 */
package com.obdafen.estate.module_ezsdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.obdafen.commonlib.utils.ThreadUtil;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.UIUtils;
import com.obdafen.estate.module_ezsdk.R;
import com.obdafen.estate.module_ezsdk.utils.CalendarUtil;
import com.obdafen.estate.module_ezsdk.utils.RecordSegment;

import hik.common.isms.hpsclient.AbsTime;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.List;

/**
 * @Description 海康回看实时视频播放自定义View
 */
public class HkBackPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
        HikVideoPlayerCallback, View.OnClickListener {

    private TextureView mPlayerTextureView;
    private TextView mTipTextView;
    private ProgressBar mProgressBar;
    /**
     * Gates most actions: startPlayback refuses while LOADING, and time-bar seeks and the sound
     * toggle act only in SUCCESS.
     */
    private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;
    /**
     * Created once in initView; all playback, seeking, sound and OSD queries go through it.
     */
    private HikVideoPlayer mPlayer;
    /**
     * Mirrors the sound state last set through enableSound; initSoundImg resets it to false when a
     * new playback starts.
     */
    private boolean mSoundOpen = false;
    private TimeBarView mTimeBarView; //历史时间轴
    private ImageView mAudioImg; //是否静音按钮
    /**
     * Start and end of the current recording as strings parsed by CalendarUtil; time-bar picks
     * outside this range are rejected.
     */
    private String videoStartTime;
    private String videoEndTime;
    private ImageView mFullImg; //全屏充满按钮
    private HkBackFullPlayListener mFullPlayListener; //全屏播放监听回调
    private ConstraintLayout topConstraintLayout;
    private TextView topTitleTextView;
    private ImageView mLeftReturnImg;

    /**
     * The shorter constructors delegate here, so initView runs once per instance.
     */
    public HkBackPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public HkBackPlayerView(Context context) {
        this(context, null);
    }

    public HkBackPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
        initTextureView();
    }

    /**
     * Inflates the player layout, wires the three buttons to onClick and registers this view as
     * the surface listener, then adds the layout at full size.
     */
    private void initTextureView() {
        View view = View.inflate(getContext(), R.layout.isc_texture_back_player, null);
        mPlayerTextureView = view.findViewById(R.id.texture_view);
        mTipTextView = view.findViewById(R.id.result_hint_text);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTimeBarView = view.findViewById(R.id.time_bar_view);
        mAudioImg = view.findViewById(R.id.liveAudioBtn);
        mFullImg = view.findViewById(R.id.liveFullBtn);
        topConstraintLayout = view.findViewById(R.id.live_top_lay);
        topTitleTextView = view.findViewById(R.id.live_play_name);
        mLeftReturnImg = view.findViewById(R.id.live_back_iv);

        mAudioImg.setOnClickListener(this);
        mFullImg.setOnClickListener(this);
        mLeftReturnImg.setOnClickListener(this);

        mPlayerTextureView.setSurfaceTextureListener(this);
        addSubView(view);
    }

    /**
     * Loads the recording segments into the bar and installs the pick handler; each pick is first
     * checked against mPlayerStatus and then against the stored time range.
     */
    public void initTimeBarView(List<RecordSegment> recordFiles) {
        mTimeBarView.addFileInfoList(recordFiles);
        mTimeBarView.setTimeBarCallback(new TimeBarView.TimePickedCallBack() {

            @Override
            public void onTimePickedCallback(long currentTime) {
                Log.d("print", "onTimePickedCallback: ---currentTime---" + currentTime);
                if (mPlayerStatus != PlayerStatus.SUCCESS) {
                    Log.d("print", "onTimePickedCallback: 操作的视频不是播放成功后的");
                    return;
                }
                // Example: if videoStartTime parses to 1000 and videoEndTime to 5000 ms, a pick at
                // 6000 only shows a toast while a pick at 3000 seeks; both bounds are inclusive.
                if (CalendarUtil.yyyy_MM_dd_T_HH_mm_SSSZToLong(videoStartTime) > currentTime
                        || currentTime > CalendarUtil.yyyy_MM_dd_T_HH_mm_SSSZToLong(videoEndTime)) {
                    ToastUtil.show(UIUtils.getString(R.string.select_time_not_video));
                } else {
                    mSeekCalendar.setTimeInMillis(currentTime);
                    Log.e("print", "onTimePickedCallback: currentTime = " + CalendarUtil.calendarToyyyy_MM_dd_T_HH_mm_SSSZ(mSeekCalendar));
                    final AbsTime seekTime = CalendarUtil.calendarToABS(mSeekCalendar);
                    showProgress();
                    // The seek runs off the UI thread. OSD polling is stopped first and restarts
                    // only when onPlayerStatus later receives SUCCESS.
                    ThreadUtil.newDynamicSingleThreadedExecutor().execute(() -> {
                        cancelUpdateTime();
                        // A false return is reported like a player callback, so the failure
                        // reaches the UI through the same posted path.
                        if (!mPlayer.seekAbsPlayback(seekTime, HkBackPlayerView.this)) {
                            onPlayerStatus(Status.FAILED, mPlayer.getLastError());
                        }
                    });
                }
            }

            // Moving, dragging and scale-limit events are ignored; only a finished pick seeks.
            @Override
            public void onMoveTimeCallback(long currentMoveTime) {

            }

            @Override
            public void onBarMoving(long currentTime) {

            }

            @Override
            public void onMaxScale() {

            }

            @Override
            public void onMinScale() {

            }
        });
    }

    /**
     * Fills the whole FrameLayout with the inflated layout.
     */
    private void addSubView(View view) {
        Log.d("print", "addSubView: 线程ID---" + Process.myTid());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    /**
     * Without playback only the toast is shown. mSoundOpen flips only when enableSound succeeds,
     * and the returned state picks the icon in onClick.
     */
    public boolean executeSoundEvent() {
        if (mPlayerStatus != PlayerStatus.SUCCESS) {
            ToastUtil.show(UIUtils.getString(R.string.not_video_play_now));
            return mSoundOpen;
        }
        Log.d("print", "executeSoundEvent: " + mSoundOpen);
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
     * Resets only the local flag and sets the icon to mute, without calling enableSound; it does
     * nothing when sound is already off.
     */
    private void initSoundImg() {
        if (mSoundOpen) {
            mSoundOpen = false;
            mAudioImg.setImageResource(R.drawable.common_icon_mute);
        }
    }

    public void showProgress() {
        // Shows the spinner and hides any error tip, so a new load or seek clears a previous
        // failure message.
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (mTipTextView.getVisibility() == View.VISIBLE) {
            mTipTextView.setVisibility(View.GONE);
        }
    }

    public void goneProgress() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The text is written only when the tip was hidden; if an error tip is already visible, it
     * keeps its earlier text.
     */
    public void showErrorTipText(String text) {
        Log.d("print", "showErrorTipText: 错误提示");
        goneProgress();
        if (mTipTextView.getVisibility() == View.GONE) {
            mTipTextView.setVisibility(View.VISIBLE);
            mTipTextView.setText(text);
        }
        if (mPlayer != null) {
            mTimeBarView.clearFileInfoList();    // 失败清除文件信息，主要是重置渲染时间轴
        }
    }

    public void startPlayback(String recordFilePath, String startTime, String endTime) {
        Log.d("print", "startPlayback: 开始播放");
        // Rejects a second start while one is loading, and any URL that is empty or lacks "rtsp";
        // both cases return without changing state.
        if (mPlayerStatus == PlayerStatus.LOADING || !getPreviewUri(recordFilePath)) {
            Log.d("print", "startRealPlay: 加载中，请稍后重试");
            return;
        }
        mPlayerStatus = PlayerStatus.LOADING;
        showProgress();
        videoStartTime = startTime;
        videoEndTime = endTime;
        // Binds whatever surface the TextureView holds right now, which is null until
        // onSurfaceTextureAvailable has fired, so playback needs the surface to be available
        // first.
        mPlayer.setSurfaceTexture(mPlayerTextureView.getSurfaceTexture());
        // Stops OSD polling from any earlier playback and resets the sound state before the new
        // stream starts.
        cancelUpdateTime();
        initSoundImg();
        // Date parsing and the player's startPlayback call run on a background executor; status
        // callbacks come back to this view because it passes itself as the callback.
        ThreadUtil.newDynamicSingleThreadedExecutor().execute(() -> {
            Calendar startCalendar = CalendarUtil.yyyy_MM_dd_T_HH_mm_SSSZToCalendar(startTime);
            Calendar endCalendar = CalendarUtil.yyyy_MM_dd_T_HH_mm_SSSZToCalendar(endTime);
            AbsTime playStartTime = CalendarUtil.calendarToABS(startCalendar);
            AbsTime playStopTime = CalendarUtil.calendarToABS(endCalendar);
            // Reads mPlayer into a local and returns silently if it is null.
            HikVideoPlayer player = mPlayer;
            if (player == null) {
                return;
            }
            // A false return is turned into a FAILED callback carrying the player's last error
            // code.
            if (!player.startPlayback(recordFilePath, playStartTime, playStopTime, this)) {
                this.onPlayerStatus(Status.FAILED, this.mPlayer.getLastError());
            }
        });
    }

    /**
     * mSeekCalendar is reused for every seek to turn the picked millisecond time into an AbsTime.
     */
    private Calendar mStartCalendar, mEndCalendar, mSeekCalendar = Calendar.getInstance();
    /**
     * Reads the player's OSD time, pushes it to the time bar and then reposts itself. Values of -1
     * or less are skipped, but polling continues until cancelUpdateTime removes the task.
     */
    private final Runnable mGetOSDTimeTask = new Runnable() {
        @Override
        public void run() {
            long currentTime = mPlayer.getOSDTime();
            if (currentTime > -1) {
                mTimeBarView.setCurrentTime(currentTime);
            }
            startUpdateTime();
        }
    };

    /**
     * Uses the tip view's Handler, which is null while the view is detached, so no polling is
     * scheduled then.
     */
    private void startUpdateTime() {
        if (mTipTextView.getHandler() != null) {
            mTipTextView.getHandler().postDelayed(mGetOSDTimeTask, 400);
        }
    }

    private void cancelUpdateTime() {
        if (mTipTextView.getHandler() != null) {
            mTipTextView.getHandler().removeCallbacks(mGetOSDTimeTask);
        }
    }

    /**
     * Example: an empty or null URL shows the empty-URL toast and returns false; a URL with no
     * "rtsp" substring anywhere shows the illegal-URL toast; only URLs containing it pass.
     */
    private boolean getPreviewUri(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(UIUtils.getString(R.string.url_can_not_null));
            return false;
        }
        if (!url.contains("rtsp")) {
            ToastUtil.show(UIUtils.getString(R.string.illegal_url));
            return false;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only logs; startPlayback picks up the surface later through getSurfaceTexture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("print", "hkbackView---onSurfaceTextureAvailable: ");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d("print", "hkbackView---onSurfaceTextureSizeChanged: ");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops playback and shuts down ThreadUtil's executor. Returning true tells TextureView
        // to release the SurfaceTexture itself.
        Log.d("print", "hkbackView---onSurfaceTextureDestroyed: ");
        onStop();
        ThreadUtil.shutDownNow();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Called from the executor in startPlayback and in the seek path, and by the player itself.
     * post moves all handling onto the UI thread before views and mPlayerStatus change.
     */
    @Override
    public void onPlayerStatus(final Status status, final int errorCode) {
        post(() -> {
            goneProgress();
            Log.d("print", "run: 播放状态---" + status);
            switch (status) {
                case SUCCESS:
                    mPlayerStatus = PlayerStatus.SUCCESS;
                    mTipTextView.setVisibility(View.GONE);
                    mPlayerTextureView.setKeepScreenOn(true);  //设置保持屏幕常亮
                    // Seeds the time bar at once, then startUpdateTime polls every 400 ms.
                    mTimeBarView.setCurrentTime(mPlayer.getOSDTime());
                    startUpdateTime();
                    break;
                case FAILED:
                    mPlayerStatus = PlayerStatus.FAILED;
                    // The error code is shown in hex, so 255 appears as ff in the message.
                    String failed = MessageFormat.format(UIUtils.getString(R.string.back_play_fail), Integer.toHexString(errorCode));
                    showErrorTipText(failed);
                    break;
                // End of recording: status becomes FINISH, which makes further time-bar picks
                // return early until another playback succeeds.
                case FINISH:
                    mPlayerStatus = PlayerStatus.FINISH;
                    ToastUtil.show(UIUtils.getString(R.string.no_more_video));
                    break;
                case EXCEPTION:
                    mPlayerStatus = PlayerStatus.EXCEPTION;
                    String msg = MessageFormat.format(UIUtils.getString(R.string.get_stream_fail), Integer.toHexString(errorCode));
                    showErrorTipText(msg);
                    break;
                // Any other status is treated as EXCEPTION with a generic retry message.
                default:
                    mPlayerStatus = PlayerStatus.EXCEPTION;
                    String errorText = UIUtils.getString(R.string.play_wrong_retry);
                    showErrorTipText(errorText);
                    Log.d("print", "onPlayerStatus: 播放失败滴滴滴");
                    break;
            }
        });
    }

    /**
     * Sets STOPPING first so time-bar picks are ignored, then clears the bar, stops the player and
     * cancels OSD polling.
     */
    public void onStop() {
        mPlayerStatus = PlayerStatus.STOPPING;
        if (mPlayer != null) {
            mTimeBarView.clearFileInfoList();
            mPlayer.stopPlay();
            Log.d("print", "onStop: stopView");
        }
        cancelUpdateTime();
    }

    /**
     * IDLE lets startPlayback run again, and makes time-bar picks and the sound toggle refuse to
     * act while paused; the bar's file list is also cleared.
     */
    public void onPause() {
        mPlayerStatus = PlayerStatus.IDLE;
        mPlayer.pause();
        mTimeBarView.clearFileInfoList();
    }

    /**
     * Sets SUCCESS directly without waiting for a player callback, so seeks and the sound toggle
     * work again at once; OSD polling is not restarted here.
     */
    public void onResume() {
        mPlayerStatus = PlayerStatus.SUCCESS;
        mPlayer.resume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.liveAudioBtn) {
            // The icon follows the state that executeSoundEvent returns, so a refused or failed
            // toggle shows the unchanged state.
            boolean audioOpen = executeSoundEvent();
            if (audioOpen) {
                mAudioImg.setImageResource(R.drawable.common_icon_audio);
            } else {
                mAudioImg.setImageResource(R.drawable.common_icon_mute);
            }
        } else if (v.getId() == R.id.liveFullBtn) {
            if (mFullPlayListener != null) {
                mFullPlayListener.onPlayFull();
            }
        } else if (v.getId() == R.id.live_back_iv) {
            // The back arrow calls the same onPlayFull callback as the full-screen button.
            mFullPlayListener.onPlayFull();
        }
    }

    /**
     * Full mode shows the top bar and hides the full-screen button, and normal mode does the
     * reverse; the title text is set in both cases.
     */
    public void setLayoutFull(boolean isFull, String playName) {
        if (isFull) {
            topConstraintLayout.setVisibility(VISIBLE);
            mFullImg.setVisibility(GONE);
        } else {
            topConstraintLayout.setVisibility(GONE);
            mFullImg.setVisibility(VISIBLE);
        }
        topTitleTextView.setText(playName);
    }

    /**
     * Implemented by the host and registered with setmFullPlayListener.
     */
    public interface HkBackFullPlayListener {
        void onPlayFull();
    }

    public void setmFullPlayListener(HkBackFullPlayListener mFullPlayListener) {
        this.mFullPlayListener = mFullPlayListener;
    }
}
