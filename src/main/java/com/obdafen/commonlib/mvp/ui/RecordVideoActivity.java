/*
 * A recording screen that wires the layout's preview, button and progress bar into a RecordHolder
 * and returns the finished video's path to the caller as its result. Pause and destroy are
 * forwarded to the holder, and the other lifecycle overrides only log.
 */
package com.obdafen.commonlib.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdafen.commonlib.R;
import com.obdafen.commonlib.base.BaseActivity;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

/**
 * @Description: 微信式录制视频
 */
public class RecordVideoActivity extends BaseActivity{

    private RecordHolder mRecordHolder;
    private CameraPreviewView re_camera_preview_view;
    private TextView record_btn;
    private ProgressBar re_animation_line;


    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_record_video;

    }

    @Override
    protected void initView() {
        re_camera_preview_view = findView( R.id.record_video_preview_view );
        record_btn = findView( R.id.record_video_button );
        re_animation_line = findView( R.id.record_video_progress );

    }

    @Override
    protected void initData() {
        // 全局初始化录制的Helper
        mRecordHolder = new RecordHolder( this, new RecordHolder.OnRecordListener() {
            @Override
            public void onEnd(String videoLocalPath) {
                // The caller reads the path from the "send_intent_key01" extra, and the activity
                // finishes right after, so only the first completed take is returned.
                Intent intent = new Intent();
                intent.putExtra("send_intent_key01",videoLocalPath);
                setResult(RESULT_OK,intent);
                finish();
            }
        } );
        // 初始化相机预览
        if ( !mRecordHolder.init( re_camera_preview_view , record_btn , re_animation_line , 10 * 1000 ) ) {
            finish();
        }

    }


    /**
     * 销毁时销毁定时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recording timer so it does not keep ticking after the screen is gone.
        mRecordHolder.onDestroy();
        Log.d("prints", "RecordVideoActivity---onDestroy: OnDestroy");
    }

    /**
     * 后台时回收相机
     */
    @Override
    public void onPause() {
        super.onPause();
        // The holder stops any take in progress, deletes its file and releases the camera, so
        // leaving the screen discards the recording.
        mRecordHolder.onPause();
        Log.d("prints", "RecordVideoActivity --onPause: ");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("prints", "RecordVideoActivity --onCreate: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("prints", "RecordVideoActivity --onResume: ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.d("prints", "RecordVideoActivity --onSaveInstanceState: ");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("prints", "RecordVideoActivity --onRestoreInstanceState: ");
    }


}
