package com.obdafen.commonlib.utils.helper;

import android.hardware.Camera;

import com.obdafen.commonlib.utils.LogUtils;

/**
 * The camera through android.hardware.Camera, as the recording screen drives it.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

    private static final String TAG = "CameraHelper";

    private CameraHelper() {
    }

    /**
     * True when a camera can be opened now (it exists, is not held by another app and the
     * permission is granted); it is released again at once.
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null && Camera.getNumberOfCameras() > 0) {
                camera = Camera.open(0);
            }
            return camera != null;
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "camera not usable: " + e.getMessage());
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * The id of the first back-facing camera, else of the first camera; -1 when there is none.
     */
    public static int getDefaultCameraID() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    /**
     * Opens the camera with the given id (the default camera for -1); null when it cannot be
     * opened.
     */
    public static Camera getCameraInstance(int cameraId) {
        try {
            return cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "cannot open camera " + cameraId + ": " + e.getMessage());
            return null;
        }
    }
}
