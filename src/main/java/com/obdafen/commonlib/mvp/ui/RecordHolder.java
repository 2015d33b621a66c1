/*
 * Records a short video while a button is held, using a camera and recorder set up in init.
 * Pressing starts a one-second timer that fills the progress bar and stops the take by itself
 * after about ten seconds. Releasing stops it earlier, and sliding the finger far enough up marks
 * it as cancelled. stopRecord passes the file path to OnRecordListener unless the take was
 * cancelled, which deletes the file, or produced no path. The host must forward onPause and
 * onDestroy so the timer is cancelled and the camera released.
 */
package com.obdafen.commonlib.mvp.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import sz.itguy.utils.FileUtil;
import sz.itguy.wxlikevideo.camera.CameraHelper;
import sz.itguy.wxlikevideo.recorder.WXLikeVideoRecorder;
import sz.itguy.wxlikevideo.views.CameraPreviewView;

/**
 * @Description: 录制视频的类
 */
public class RecordHolder {

    private static final String TAG = RecordHolder.class.getSimpleName();
    // 记录开始坐标
    private float mDownX;
    private float mDownY;
    // 移动多少距离，算作取消录制
    private static final int CANCEL_RECORD_OFFSET = -100;
    private boolean isCancelRecord = false;
    //录制输出的大小
    private int outputWidth =320;
    /**
     * Read only by init, so setOutputWidthAndHeight must be called before init to change the
     * output size.
     */
    private int outputHeight=240;
    //---------------------------------------------------------------------

    private final Context mContext;
    private WXLikeVideoRecorder mRecorder;
    private Camera mCamera;
    private final OnRecordListener mListener;
    private String mVideoPath = "";

    private Timer mTimer;
    private TimerTask mTimerTask;
    private ValueAnimator animation;

    public RecordHolder(Context context, OnRecordListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * @param re_camera_preview_view_flow 相机预览的控件
     * @param re_record_btn               录制的控件，按下开始录制，抬起停止录制
     * @param animationLine               进度条
     * @param recordWaitTime              录制时长
     * @return 相机是否打开成功
     */
    public boolean init( CameraPreviewView re_camera_preview_view_flow ,
                         final TextView re_record_btn ,
                         final ProgressBar animationLine,
                         long recordWaitTime) {

        int defaultCameraId = CameraHelper.getDefaultCameraID();
        mCamera = CameraHelper.getCameraInstance(defaultCameraId);
        // When the default camera cannot be opened, the method returns false before any recorder
        // or touch listener is set up.
        if (mCamera == null) {
            Toast.makeText(mContext, "打开相机失败！", Toast.LENGTH_SHORT).show();
            return false;
        }

        mRecorder = new WXLikeVideoRecorder(
                mContext, "/cn.itguy.recordvideodemo/Media");

        mRecorder.setOutputSize(outputWidth,outputHeight);

        re_camera_preview_view_flow.setCamera(mCamera, defaultCameraId);
        mRecorder.setCameraPreviewView(re_camera_preview_view_flow);
        re_record_btn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // 按下的时候，开始录制
                case MotionEvent.ACTION_DOWN:
                    Log.d("prints", "init: ACTION_DOWN");
                    isCancelRecord = false;
                    count = 10;
                    mDownX = event.getX();
                    mDownY = event.getY();

                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Ticks run at 0 s, 1 s and so on through 9 s, setting progress from
                            // 10 to 100. The tick at 10 s finds count at 110 and stops the take,
                            // so a held press records about ten seconds against a progress maximum
                            // of 100.
                            if (count <= 100) {
                                if (animationLine != null) {
                                    animationLine.setProgress(count);
                                    Log.d("prints", "init: setProgress");
                                }

                                count += 10;
                                Log.d("prints", "init:  count += 10");

                            } else {
                                // Handed to the UI thread, where the touch handler also runs.
                                re_record_btn.post(() -> {
                                    // mTimer is null once ACTION_UP or onPause has already
                                    // cancelled the timer, so the posted stop does not run
                                    // stopRecord a second time.
                                    if (mTimer != null) {
                                        stopRecord();
                                    }
                                });
                            }
                        }
                    };

                    mTimer = new Timer();
                    mTimer.schedule(mTimerTask, 0, 1000);
                    // 开始录制
                    startRecord();
                    break;

                // 如果向上滑动，就取消录制
                case MotionEvent.ACTION_MOVE:
                    if (mRecorder.isRecording()) {
                        float moveY = event.getY();

                        // Example: pressed at y 400 with the finger now at 280 gives an offset of
                        // -120, below -100, so the take is marked cancelled. Moving back to 350,
                        // an offset of -50, clears the mark again.
                        float offset = moveY - mDownY;

                        if (offset < CANCEL_RECORD_OFFSET) {
                            if (!isCancelRecord) {
                                isCancelRecord = true;
                            }
                        } else {
                            isCancelRecord = false;
                        }
                    } else {
                        // Returning false while not recording leaves the move to the view's own
                        // touch handling.
                        return false;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // 停止录制
                    if (mTimer != null) {
                        stopRecord();
                    }
                    break;
            }
            return true;
        });
        return true;
    }
    /**
     * Written by the touch handler on the UI thread and read and advanced by the timer's
     * background thread.
     */
    int count = 10;

    public void setOutputWidthAndHeight(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    public void onPause() {
        cancelTimer();
        if (mRecorder != null) {
            boolean isRecording = mRecorder.isRecording();
            mRecorder.stopRecording();
            // The flag is read before stopping, so only a take that was actually in progress has
            // its file deleted.
            if (isRecording) {
                // 后台切换的时候，默认录制不成功，要删除
                FileUtil.deleteFile(mRecorder.getFilePath());
            }
        }
        releaseCamera();

    }

    /**
     * 释放camera
     */
    private void releaseCamera() {
        if (mCamera != null) {
            // 停止预览并释放摄像头资源
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            // 释放资源
            mCamera.release();
            mCamera = null;
        }
    }

    public void startRecord() {
        if (mRecorder.isRecording()) {
            Log.d(TAG, "startRecord");
            Toast.makeText(mContext, "正在录制中…", Toast.LENGTH_SHORT).show();
            return;
        }

        // && short-circuits, so startRecording is only tried when the SD card is mounted, and an
        // unmounted card shows its own toast instead.
        if (prepareVideoRecorder() && !mRecorder.startRecording()) {
            Toast.makeText(mContext, "录制失败…", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean prepareVideoRecorder() {
        if (!FileUtil.isSDCardMounted()) {
            Toast.makeText(mContext, "SD卡不可用！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void stopRecord() {
        Log.d("prints", "stopRecord:  ");

        cancelTimer();

        mRecorder.stopRecording();
        mVideoPath = mRecorder.getFilePath();

        if (mVideoPath == null) {
            Toast.makeText(mContext, "录制失败…", Toast.LENGTH_SHORT).show();
            return;
        }
        // 如果是取消了录制，就要删除该文件
        if (isCancelRecord) {
            // A cancelled recording ends here without calling onEnd.
            FileUtil.deleteFile(mVideoPath);
            return;
        }
        // 抛出回调的监听事件
        mListener.onEnd(mVideoPath);



    }


    /**
     * 在类内销毁该定时器
     */
    public void onDestroy() {

        // Only the timer is stopped here, because the camera is released in onPause.
        cancelTimer();
    }

    /**
     * Can be called repeatedly. Nulling mTimer is how the ACTION_UP and posted-stop checks tell
     * that no timed take is running.
     */
    private void cancelTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * 录制监听事件，抛出录制结束的事件
     */
    public interface OnRecordListener {
        void onEnd(String videoPath);
    }
}
