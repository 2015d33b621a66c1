/*
 * Full-screen player for a single video URL passed in the launching intent. initData depends on
 * getKeyData having read the URL and on initView having built the video view inside its container.
 * It then wires the listeners and the media controller and starts playback, or closes the screen
 * when the URL is empty. Pausing the activity pauses playback, and a playback error shows a short
 * message and closes the screen. onDestroy releases the view, its listeners and the container's
 * children.
 */
package com.obdafen.commonlib.mvp.ui;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseMultipleActivity;
import com.obdafen.commonlib.customview.EventFullVideoView;
import com.obdafen.commonlib.utils.LogUtils;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 视频播放页面
 */
public class ComVideoPlayerActivity extends BaseMultipleActivity implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "EventVideoPlayerActivity";
    private EventFullVideoView mVideoView;
    private String mUrl;
    private RelativeLayout mRelativeLayout;
    private MediaController mController;

    @Override
    protected void initTitle() {
        mTitleLay.setBackgroundColor(ContextCompat.getColor(this, R.color.black20));
        mTopLeftReturn.setBackground(ContextCompat.getDrawable(this, R.color.black20));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_video_player;
    }

    @Override
    protected void initView() {
        mRelativeLayout = findViewById(R.id.video_view_rl);
        if (mVideoView == null) {
            // Built with the application context rather than this activity, and only when none
            // exists yet. It is then stretched to fill the container.
            mVideoView = new EventFullVideoView(MainApplication.get());
            AutoRelativeLayout.LayoutParams layoutParams = new AutoRelativeLayout.LayoutParams(AutoRelativeLayout.LayoutParams.MATCH_PARENT, AutoRelativeLayout.LayoutParams.MATCH_PARENT);
            mRelativeLayout.addView(mVideoView, layoutParams);
        }
    }

    @Override
    protected void initData() {
        mController = new MediaController(this);
        // A missing extra leaves `mUrl` null, which is treated like an empty URL. finish only
        // schedules closing, so the return is what stops the playback setup from running.
        if (TextUtils.isEmpty(mUrl)) {
            this.finish();
            return;
        }
        LogUtils.w(TAG, "media_play_url=" + mUrl);
        mVideoView.setVideoPath(mUrl);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        // The view and the controller are linked both ways: the view hosts the controls, and the
        // controller drives the view as its player.
        mVideoView.setMediaController(mController);
        mController.setMediaPlayer(mVideoView);
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    protected void getKeyData() {
        // The key must match the one callers use when putting the extra into the intent.
        mUrl = getIntent().getStringExtra("event_video_url");
        Log.d("print", "getKeyData: ---mUrl---" + mUrl);
    }

    @Override
    protected void onPause() {
        // The null check covers a view that was never created or was already released.
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Assumes initView created the view. The listeners are cleared and the reference dropped
        // so that the player keeps no callbacks into this activity.
        mVideoView.suspend();
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnErrorListener(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView = null;
        // Detaches the released video view from its container.
        mRelativeLayout.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The size-change listener is registered but its body is empty, so nothing is adjusted
        // when the video size changes.
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Swallow playback errors so no system error dialog is shown
        Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
        finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

}
