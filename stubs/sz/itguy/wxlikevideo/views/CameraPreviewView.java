// Stand-in for the WeChat-like video recorder library (sz.itguy.wxlikevideo.views): where the
// camera's picture would show. It holds the camera it is given; no preview frames can be drawn on
// this host.
package sz.itguy.wxlikevideo.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@SuppressWarnings("deprecation")
public class CameraPreviewView extends FrameLayout {

    private Camera camera;
    private int cameraId;

    public CameraPreviewView(Context context) {
        super(context);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }
}
