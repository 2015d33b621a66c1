/*
 * Runs a timed face capture with the front camera. Once the preview surface is ready, the camera
 * opens and startCapture animates the progress ring. After SETTLE_MILLIS, takeFace grabs the
 * TextureView frame, writes it as a JPEG and hands it to the presenter. mMode, read from the
 * intent, picks getFaceCapture or updateFace, and the presenter answers through the IFaceLoginView
 * callbacks, which either open the success screen or show the try-again link. mCamera is shared by
 * openCamera and releaseCamera, and mFaceFile carries the saved file from takeFace to toSuccess.
 */
package com.obdafen.estate.mvp.ui.activity.facedetect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.obdafen.commonlib.application.MainApplication;
import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.bean.User;
import com.obdafen.commonlib.http.resp.ServerTip;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.ToastUtil;
import com.obdafen.commonlib.utils.helper.CameraHelper;
import com.obdafen.estate.R;
import com.obdafen.estate.mview.CustomCircleProgressBar;
import com.obdafen.estate.mview.face.AutoFitTextureView;
import com.obdafen.estate.mvp.presenter.IFaceLoginPresenter;
import com.obdafen.estate.mvp.presenter.impl.UserPresenterImpl;
import com.obdafen.estate.mvp.view.IFaceLoginView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/**
 * 人脸采集：shows the front camera, takes the face from the preview once it has settled and
 * uploads it: as the user's face record (send_intent_key01 0, the first capture) or as a new one
 * in its place (3, a capture again). A face taken opens FaceCaptureSuccessActivity with its file.
 */
public class FaceCaptureActivity extends BaseActivity implements IFaceLoginView, TextureView.SurfaceTextureListener {

    /**
     * These values arrive in send_intent_key01; any mode other than MODE_UPDATE, an unknown number
     * included, takes the getFaceCapture branch in takeFace.
     */
    public static final int MODE_CAPTURE = 0;
    public static final int MODE_UPDATE = 3;
    /** How long the preview runs before the face is taken. */
    private static final long SETTLE_MILLIS = 1500L;

    CustomCircleProgressBar mProgressBar;
    AutoFitTextureView textureView;
    TextView titleView;
    TextView mCaptureAgain;
    /**
     * The four colors given to the progress ring as one array in initView.
     */
    int swapColor1;
    int swapColor2;
    int swapColor3;
    int swapColor4;

    private int mMode;
    private Camera mCamera;
    private IFaceLoginPresenter mPresenter;
    private File mFaceFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_capture;
    }

    @Override
    protected void getKeyData() {
        // With no extra, the screen behaves as a first capture.
        mMode = getIntent().getIntExtra("send_intent_key01", MODE_CAPTURE);
    }

    @Override
    protected void initView() {
        titleView.setText(getString(R.string.app_face_capture));
        mProgressBar.setSwapColors(new int[]{swapColor1, swapColor2, swapColor3, swapColor4});
        // The try-again link stays hidden until a failure callback shows it.
        mCaptureAgain.setVisibility(View.GONE);
        // The camera is opened only from onSurfaceTextureAvailable, because setPreviewTexture
        // needs the SurfaceTexture this listener receives.
        textureView.setSurfaceTextureListener(this);
        mPresenter = new UserPresenterImpl(this);
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.title_back_iv) {
            finish();
        } else if (view.getId() == R.id.try_again) {
            // The preview keeps running after a failure, so trying again only hides the link and
            // restarts the timer without reopening the camera.
            mCaptureAgain.setVisibility(View.GONE);
            startCapture();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera(surface);
        // When openCamera failed it has already shown the permission toast and left mCamera null,
        // so no capture is scheduled.
        if (mCamera != null) {
            startCapture();
        }
    }

    private void openCamera(SurfaceTexture surface) {
        // The loop keeps the last front-facing index it finds; with no front camera, front stays
        // -1 and goes to CameraHelper as it is.
        int front = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                front = i;
            }
        }
        mCamera = CameraHelper.getCameraInstance(front);
        if (mCamera == null) {
            ToastUtil.showSingleToast(getString(R.string.request_camera_permission));
            return;
        }
        try {
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Releasing here leaves mCamera null, so onSurfaceTextureAvailable skips startCapture.
            releaseCamera();
            ToastUtil.showSingleToast(getString(R.string.request_camera_permission));
        }
    }

    private void startCapture() {
        // The ring is reset to 0 and then driven to 60 with a second argument of SETTLE_MILLIS /
        // 60, here 1500 / 60 = 25; toSuccess later drives it to 100.
        mProgressBar.setProgress(0, 0);
        mProgressBar.setProgress(60, (int) (SETTLE_MILLIS / 60));
        // Posted on the view, so takeFace runs on the main thread 1500 ms later, even when the
        // user has started to leave by then.
        textureView.postDelayed(this::takeFace, SETTLE_MILLIS);
    }

    /** Saves the preview frame and uploads it. */
    private void takeFace() {
        Bitmap frame = textureView.getBitmap();
        // TextureView.getBitmap gives null while the surface is not available, and a finishing
        // screen must not start an upload.
        if (isFinishing() || frame == null) {
            return;
        }
        File dir = new File(FileUtils.SAVEDIR_IMAGE_FACE);
        // A missing folder that cannot be made goes through the same failure path as a server
        // error, so the try-again link appears.
        if (!dir.exists() && !dir.mkdirs()) {
            onFaceCaptureFailed(getString(R.string.app_face_capture_failed));
            return;
        }
        // The timestamp gives each attempt a new file; earlier attempts are not deleted here.
        mFaceFile = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(mFaceFile)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            onFaceCaptureFailed(getString(R.string.app_face_capture_failed));
            return;
        }
        // Each answer dismisses this dialog, either in toSuccess or in onFaceCaptureFailed.
        showProgressDialog();
        if (mMode == MODE_UPDATE) {
            mPresenter.updateFace(Collections.singletonList(mFaceFile));
        } else {
            mPresenter.getFaceCapture(Collections.singletonList(mFaceFile));
        }
    }

    private void toSuccess() {
        dismissDialog();
        mProgressBar.setProgress(100, 1);
        // Storing the local path as the face URL makes UserInfoActivity open this screen in
        // MODE_UPDATE next time, since it checks getFaceUrl for emptiness.
        MainApplication.get().setFaceUrl(mFaceFile.getAbsolutePath());
        Intent intent = new Intent(this, FaceCaptureSuccessActivity.class);
        intent.putExtra("send_intent_key01", mFaceFile.getAbsolutePath());
        startActivity(intent);
        // Finishing keeps the back button on the success screen from returning to a live camera.
        finish();
    }

    @Override
    public void onFaceCaptureSuccess(ServerTip serverTip) {
        toSuccess();
    }

    @Override
    public void onFaceCaptureFailed(String errMsg) {
        dismissDialog();
        mCaptureAgain.setVisibility(View.VISIBLE);
        ToastUtil.showSingleToast(errMsg);
    }

    @Override
    public void onFaceUpdateSuccess(ServerTip serverTip) {
        toSuccess();
    }

    @Override
    public void onFaceUpdateFail(String errMsg) {
        // Update and login failures share the capture failure UI, so every failure offers a retry.
        onFaceCaptureFailed(errMsg);
    }

    @Override
    public void onTasteFaceLoginSuccess(ServerTip serverTip) {
    }

    @Override
    public void onFaceLoginSuccess(User data) {
    }

    @Override
    public void onFaceLoginFailed(String msg) {
        onFaceCaptureFailed(msg);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        // Returning true tells TextureView it may release the SurfaceTexture itself once the
        // camera is let go.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field makes a second call, from onDestroy after the surface is gone, do
            // nothing.
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
