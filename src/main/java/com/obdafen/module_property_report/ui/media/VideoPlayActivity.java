/*
 * Plays one video from a URL passed in the launching intent, inside a video view that is built and
 * added to a container in code. The URL is read first, the view is created and attached next, and
 * then playback is wired to a media controller and started; an empty URL finishes the activity
 * instead. Pausing the activity pauses playback, and destroying it suspends the view, drops its
 * listeners and empties the container. A playback error shows a toast and closes the screen, and
 * the close button closes it without a message.
 */
package com.obdafen.module_property_report.ui.media;

import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.utils.LogUtils;
import com.obdafen.commonlib.utils.StringUtils;
import com.obdafen.module_property_report.R;
import com.obdafen.module_property_report.view.AutoFixVideoView;
import com.zhy.autolayout.AutoRelativeLayout;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "VideoPlayActivity";
    private AutoFixVideoView mVideoView;
    private AutoRelativeLayout mAutoRelativeLayout;
    private ImageView closeBtn;
    MediaController mController;
    private String mUrl;

    private int mVideoWidth;
    private int mVideoHeight;
    private DisplayMetrics mMetrics; //记录屏幕宽高
    private float scale = 1;//视频宽高比
    private int showVideoHeight;

    @Override
    public int getLayoutId() {
        return R.layout.property_common_activity_media_video_play;
    }

    @Override
    protected void getKeyData() {
        // mUrl must be set before initData runs, because that is where it is checked and handed to
        // the video view.
        mUrl = getIntent().getStringExtra("send_intent_key01");
        Log.d("print", "getKeyData: ---mUrl---" + mUrl);
    }

    @Override
    public void initView() {
        closeBtn = findViewById(R.id.close_video);
        mAutoRelativeLayout = findViewById(R.id.video_view_rl);
        // 播放窗口
        if (mVideoView == null) {
            // The view is built with the application context rather than the activity, and only
            // when none exists yet, so a repeated call does not add a second view to the
            // container.
            mVideoView = new AutoFixVideoView(MainApplication.get());
            mAutoRelativeLayout.addView(mVideoView, new AutoRelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        closeBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mController = new MediaController(this);
        if (StringUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        LogUtils.w(TAG, "media_play_url=" + mUrl);
        mVideoView.setVideoPath(mUrl);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setMediaController(mController);
        mController.setMediaPlayer(mVideoView);
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.close_video) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Suspending releases the player, and the listeners are cleared and the field nulled so
        // the view keeps no callbacks into this activity after it is destroyed.
        mVideoView.suspend();
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnErrorListener(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView = null;
        mAutoRelativeLayout.removeAllViews();
        super.onDestroy();
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
        finish();
        // Returning true marks the error as handled, so the view does not go on to call a
        // completion listener.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            }
        });
    }

    /**
     * Resizes the view only when both stored video dimensions are positive, keeping one side and
     * deriving the other from scale: with a width of 720 and a scale of 1.5 the size becomes 720
     * by 1080, while with a height of 1280 and a scale of 0.5 it becomes 640 by 1280.
     */
    public void refreshPortraitScreen() {
        if (mVideoHeight > 0 && mVideoWidth >0) {
            if (scale > 1) {
                // 按宽度铺满，同时调整高度
                mVideoView.getHolder().setFixedSize(mVideoWidth, (int) (mVideoWidth * scale));
                mVideoView.setMeasure(mVideoWidth, (int) (mVideoWidth * scale));
            } else {
                // 按高度铺满，同时调整宽度
                mVideoView.getHolder().setFixedSize((int) (mVideoHeight * scale), mVideoHeight);
                mVideoView.setMeasure((int) (mVideoHeight * scale), mVideoHeight);
            }
            mVideoView.requestLayout();
        }
    }

}
