// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core): told when a camera opens, closes
// or changes.
package com.tencent.ilivesdk.core;

public interface ILiveCameraListener {

    void onCameraEnable(int cameraId);

    void onCameraDisable(int cameraId);

    void onCameraPreviewChanged(int cameraId);
}
