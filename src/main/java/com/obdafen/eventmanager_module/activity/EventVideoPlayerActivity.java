/*
 * Plays a single video whose URL arrives in the launching intent's "event_video_url" extra, in a
 * video view that fills the layout's relative container. The base activity's hooks split the work:
 * getKeyData reads the URL, initView creates and attaches the view, and initData wires a
 * MediaController to it and starts playback, or closes the screen when there is no URL. initData
 * uses both mUrl and mVideoView, so it needs getKeyData and initView to have run first. A playback
 * error shows a toast and finishes the activity, onPause pauses the view, and onDestroy detaches
 * the listeners and removes the view.
 */
package com.obdafen.eventmanager_module.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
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
 *  视频界面
 */

public class EventVideoPlayerActivity extends BaseMultipleActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {


    private EventFullVideoView mVideoView;
    private RelativeLayout mRelativeLayout;
    private String mUrl;
    private MediaController mController;
    private static final String TAG = "EventVideoPlayerActivity";

    @Override
    protected void initTitle() {
        mTitleLay.setBackgroundColor(ContextCompat.getColor(this,R.color.black20));
        mTopLeftReturn.setBackground(ContextCompat.getDrawable(this,R.color.black20));
    }

    @Override
    protected int getLayoutId() {
        return com.obdafen.eventmanager_module.R.layout.event_video_player;
    }

    @Override
    protected void initView() {
        mRelativeLayout = findViewById(com.obdafen.eventmanager_module.R.id.video_view_rl);
        // The null check means the view is created and added only once, even if initView runs
        // again on the same instance.
        if(mVideoView == null) {
            // Built with the application context rather than this activity, then added at
            // MATCH_PARENT in both directions.
            mVideoView = new EventFullVideoView(MainApplication.get());
            //全屏
            mRelativeLayout.addView(mVideoView, new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }

    @Override
    protected void initData() {
            mController = new MediaController(this);
            // A null or empty extra finishes the activity at once, without touching the video
            // view.
            if(TextUtils.isEmpty(mUrl)){
                finish();
            }else {
                LogUtils.w(TAG,"media_play_url="+mUrl);
                mVideoView.setVideoPath(mUrl);
                mVideoView.setOnPreparedListener(this);
                mVideoView.setOnErrorListener(this);
                mVideoView.setMediaController(mController);
                // The controller and the view are linked both ways: the view shows the controller,
                // and the controller drives the view as its media player.
                mController.setMediaPlayer(mVideoView);
                mVideoView.requestFocus();
                mVideoView.start();
            }

    }

    @Override
    protected void getKeyData() {
        mUrl = getIntent().getStringExtra("event_video_url");
        Log.d("print", "getKeyData: ---mUrl---" + mUrl);
    }


    @Override
    protected void onPause() {
        // Guarded because onDestroy nulls the field.
        if(mVideoView!=null) {
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dereferences mVideoView without a null check, so this relies on initView having created
        // it.
        mVideoView.suspend();
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnErrorListener(null);
        mVideoView.setOnCompletionListener(null);
        mVideoView = null;
        mRelativeLayout.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer player, int width, int height) {

            }
        });

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.w(TAG, "media_play_error what=" + what + " extra=" + extra);
        Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
        finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
    }

}
