// Stand-in for the WeChat-like video recorder library (sz.itguy.wxlikevideo.recorder): the video
// encoder it needs is not on this host, so recording never starts and no file is made
// (getFilePath stays null).
package sz.itguy.wxlikevideo.recorder;

import android.content.Context;

import sz.itguy.wxlikevideo.views.CameraPreviewView;

public class WXLikeVideoRecorder {

    private final Context context;
    private final String folder;
    private int outputWidth;
    private int outputHeight;
    private CameraPreviewView cameraPreviewView;

    public WXLikeVideoRecorder(Context context, String folder) {
        this.context = context;
        this.folder = folder;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setCameraPreviewView(CameraPreviewView view) {
        cameraPreviewView = view;
    }

    /** False: no encoder to record with. */
    public boolean startRecording() {
        return false;
    }

    public void stopRecording() {
    }

    public boolean isRecording() {
        return false;
    }

    /** The recorded file; null, as nothing was recorded. */
    public String getFilePath() {
        return null;
    }
}
