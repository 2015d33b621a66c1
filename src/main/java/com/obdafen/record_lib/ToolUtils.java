package com.obdafen.record_lib;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

public class ToolUtils {

    /**
     * Returns {width, height} in pixels, measured against the current screen metrics, so the
     * result follows the screen's current orientation.
     */
    public static int[] getVideoSize(Context context, Camera camera) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();

        // Starting difference for the search; any supported size whose width and height
        // differences sum to less than 200000 pixels replaces it.
        int bestDiff = 200000;
        int videoWidth;
        int videoHeight;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Log.d("print", "CameraPreview: width1---" + display.getWidth());
        Log.d("print", "CameraPreview: height1---" + display.getHeight());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height2 = metrics.heightPixels;
        Log.d("print", "CameraPreview: height---" + height2);
        int width2 = metrics.widthPixels;
        Log.d("print", "CameraPreview: width---" + width2);
        // Fall back to the screen size when no preview size is supported
        videoWidth = width2;
        videoHeight = height2;

        // Pick the supported preview size whose width and height together are closest to the screen
        for (Camera.Size size : sizes) {
            int minWidth = Math.abs(size.width - width2);
            int minHeight = Math.abs(size.height - height2);
            // Strict comparison keeps the first listed size on a tie. Example: screen width 1080
            // with widths 1280 and 1920 and equal heights gives differences 200 and 840, so 1280 is chosen.
            if (minWidth + minHeight < bestDiff) {
                bestDiff = minWidth + minHeight;
                videoWidth = size.width;
                videoHeight = size.height;
            }
        }
        return new int[]{videoWidth, videoHeight};
    }

    /**
     * Returns the first listed preview size with non-negative dimensions, or {0, 0} when the list
     * is empty.
     */
    public static int[] getVideoSize2(Context context, Camera camera) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();

        int videoWidth = 0;
        int videoHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Log.d("print", "CameraPreview: width1---" + display.getWidth());
        Log.d("print", "CameraPreview: height1---" + display.getHeight());
        context.getResources().getDisplayMetrics();

        if (sizes.size() > 1) {
            for (Camera.Size size : sizes) {
                if (size.width >= 0 && size.height >= 0) {
                    videoWidth = size.width;
                    videoHeight = size.height;
                    break;
                }
            }
        }
        else if (sizes.size() == 1) {
            Camera.Size size = sizes.get(0);
            videoWidth = size.width;
            videoHeight = size.height;
        }

        return new int[]{videoWidth, videoHeight};
    }


}
