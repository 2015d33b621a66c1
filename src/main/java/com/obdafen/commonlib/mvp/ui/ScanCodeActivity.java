/*
 * Opens the back camera once the preview surface exists and camera permission is granted, feeds
 * each preview frame to a shared ZXing reader, and stops at the first frame that decodes. A
 * picture picked from the album goes through the same decode step as RGB pixels, and the manual
 * group-code screen returns a number that is treated as scanned text. All three paths end in
 * onScanned, which sets the done flag, builds the result intent and finishes. The camera is
 * released when the surface is destroyed and again on destroy.
 */
package com.obdafen.commonlib.mvp.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obdafen.commonlib.R;
import com.obdafen.commonlib.base.BaseActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdafen.commonlib.constant.Constant;
import com.obdafen.commonlib.router.RSoft;
import com.obdafen.commonlib.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scans a QR code with the camera, or reads one from a picture of the album, and returns its text
 * as "result". With "flag" SOFT_TALK_ADD_GROUNP_ACTIVITY a numeric text also comes back as the int
 * "resultInt"; with "dealCutScreen" the scanned frame is saved and its path comes back as
 * "imgPath".
 */
@Route(path = Constant.ARouterPath.SCAN_CODE)
public class ScanCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request codes for the camera permission, the album picker and the manual group-code screen;
     * onRequestPermissionsResult and onActivityResult tell the replies apart by them.
     */
    private static final int REQUEST_CAMERA = 0x1101;
    private static final int REQUEST_ALBUM = 0x1102;
    private static final int REQUEST_GROUP_CODE = 0x1103;

    /**
     * One reader is reused for every frame and picture; decode resets it after each attempt.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();
    private SurfaceView mSurfaceView;
    private Camera mCamera;
    private int mFlag;
    private boolean mDealCutScreen;
    /**
     * Set by onScanned so that preview frames arriving before the screen closes are skipped.
     */
    private boolean mDone;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_scan_code;
    }

    @Override
    protected void getKeyData() {
        mFlag = getIntent().getIntExtra("flag", 0);
        mDealCutScreen = getIntent().getBooleanExtra("dealCutScreen", false);
    }

    @Override
    protected void initView() {
        mSurfaceView = findViewById(R.id.scan_surface_view);
        setTitleNameTv(getString(R.string.common_scan_title));
        setRightText(getString(R.string.common_scan_album));
    }

    @Override
    protected void setListener() {
        mTitleBackIv.setOnClickListener(v -> finish());
        mTitleRightTv.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM));
        mSurfaceView.getHolder().addCallback(this);
        if (mFlag == Constant.ScanCode.SOFT_TALK_ADD_GROUNP_ACTIVITY) {
            // A group can also be joined by typing its code; that screen returns it as an int.
            View inputCode = findViewById(R.id.scan_input_code_tv);
            inputCode.setVisibility(View.VISIBLE);
            inputCode.setOnClickListener(v -> ARouter.getInstance().build(RSoft.RSoftJoinGroupActivity)
                    .navigation(this, REQUEST_GROUP_CODE));
        }
    }

    /**
     * Without the permission, the camera is opened later from onRequestPermissionsResult, using
     * the same surface holder.
     */
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera(holder);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The surface already exists here, since the permission request is made only from
                // surfaceCreated.
                openCamera(mSurfaceView.getHolder());
            } else {
                ToastUtil.show(getString(R.string.request_camera_permission));
            }
        }
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none. It throws a RuntimeException when the camera is busy, which the catch
            // below turns into a toast.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // Rotates only the on-screen preview to portrait; the frames handed to onPreviewFrame
            // keep the camera's own orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // A failure partway, for example in setPreviewDisplay, still leaves an opened camera,
            // so it is released before the toast.
            releaseCamera();
            ToastUtil.show(getString(R.string.common_scan_camera_fail));
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame during or after
            // release. mCamera is nulled so that a second call, from surfaceDestroyed and then
            // onDestroy, does nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mDone || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // PlanarYUVLuminanceSource reads the first width*height bytes of the frame as brightness,
        // over the whole frame and without mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text = decode(source);
        if (text != null) {
            String imgPath = null;
            if (mDealCutScreen) {
                // The saved picture is the grey thumbnail ZXing renders at half size: a 1280x720
                // preview gives a 640x360 image.
                imgPath = saveFrame(source.renderThumbnail(), source.getThumbnailWidth(), source.getThumbnailHeight());
            }
            onScanned(text, imgPath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP_CODE && resultCode == RESULT_OK && data != null) {
            // The typed group code arrives as an int; when the extra is missing, the text becomes
            // "-1".
            onScanned(String.valueOf(data.getIntExtra("send_intent_key01", -1)), null);
        } else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String text = decodePicture(data.getData());
            if (text != null) {
                onScanned(text, null);
            } else {
                ToastUtil.show(getString(R.string.common_scan_no_code));
            }
        }
    }

    private String decodePicture(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            // Holds one ARGB int per pixel, row by row, which is the layout RGBLuminanceSource
            // expects; a 1000x800 picture needs 800,000 ints.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
        } catch (IOException e) {
            // An unreadable stream counts as no code, so the caller shows the no-code toast.
            return null;
        }
    }

    /**
     * The text of the code in source, or null when it holds none.
     */
    private String decode(LuminanceSource source) {
        try {
            // decodeWithState keeps the reader's current setup; with no hints set, ZXing tries
            // every format it supports.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Runs on success and on failure, so each frame starts from a clean reader state.
            mReader.reset();
        }
    }

    private String saveFrame(int[] pixels, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // The app-specific external cache may be unavailable, in which case the internal cache is
        // used; the millisecond timestamp keeps file names apart between scans.
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "scan_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A failed write returns null, and onScanned then leaves "imgPath" out of the result.
            return null;
        }
    }

    /**
     * Returns the scanned text to the caller and closes the screen.
     */
    void onScanned(String text, String imgPath) {
        mDone = true;
        Intent intent = new Intent();
        intent.putExtra("result", text);
        if (mFlag == Constant.ScanCode.SOFT_TALK_ADD_GROUNP_ACTIVITY) {
            try {
                // The text is trimmed before parsing, so " 1024 " gives 1024; a non-numeric text
                // such as "abc" leaves "resultInt" unset.
                intent.putExtra("resultInt", Integer.parseInt(text.trim()));
            } catch (NumberFormatException e) {
                // Not a bare number: the caller reads the text.
            }
        }
        if (imgPath != null) {
            intent.putExtra("imgPath", imgPath);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers the case where the screen closes while the surface callback has not released the
        // camera; a camera already released is skipped.
        releaseCamera();
        super.onDestroy();
    }
}
