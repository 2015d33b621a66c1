// Stand-in for the WeChat-like video recorder library (sz.itguy.wxlikevideo.camera): picks and
// opens a camera through the platform's Camera API; null when none can be opened.
package sz.itguy.wxlikevideo.camera;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class CameraHelper {

    private CameraHelper() {
    }

    /** The back camera's id, else the first camera's, else -1 when there is none. */
    public static int getDefaultCameraID() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < count; id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        return count > 0 ? 0 : -1;
    }

    public static Camera getCameraInstance(int cameraId) {
        if (cameraId < 0) {
            return null;
        }
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
