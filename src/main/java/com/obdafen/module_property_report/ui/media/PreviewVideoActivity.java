/*
 * Plays the video whose path arrives in the "filePath" extra and repeats it after it ends. The
 * finish button returns RESULT_OK to the caller, while back closes the screen without setting a
 * result.
 */
package com.obdafen.module_property_report.ui.media;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdafen.module_property_report.R;

public class PreviewVideoActivity extends AppCompatActivity {

  /**
   * 完成按钮
   */
  private Button imgFinish;
  /**
   * 返回按钮
   */
  private ImageView imgBack;

  private VideoView mVideoView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String filePath = getIntent().getStringExtra("filePath");
    // Without a path, onCreate returns before setContentView and leaves every view unset; the null
    // checks in onPause and onDestroy cover this case.
    if (filePath == null || "".equals(filePath)) {
      return;
    }
    setContentView(R.layout.property_activity_preview_video);
    imgFinish = (Button) findViewById(R.id.imgFinish);
    imgBack = (ImageView) findViewById(R.id.imgBack);
    mVideoView = (VideoView) findViewById(R.id.videoView);
    mVideoView.setVideoPath(filePath);
    //开始播放视频
    mVideoView.start();
    //播放完成后循环播放
    mVideoView.setOnCompletionListener(mp -> {
      // On the first completion the player restarts and is set to loop, so playback keeps
      // repeating from then on.
      mp.start();
      mp.setLooping(true);
    });
    imgFinish.setOnClickListener((v) -> {
      // Back finishes without calling setResult, so the caller gets the default canceled result
      // instead of this one.
      setResult(RESULT_OK);
      finish();
    });
    imgBack.setOnClickListener((v) -> finish());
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
    if (mVideoView != null) {
      // After suspend, the listeners are cleared and the field is nulled so the view no longer
      // holds callbacks into this activity.
      mVideoView.suspend();
      mVideoView.setOnPreparedListener(null);
      mVideoView.setOnErrorListener(null);
      mVideoView.setOnCompletionListener(null);
      mVideoView = null;
    }
    super.onDestroy();
  }
}
