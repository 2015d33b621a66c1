package com.obdafen.commonlib.uiutils.video.videoUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video compressor: no served package re-encodes video, so compressVideoLow
 * copies the source file unchanged to the destination (reporting progress as it copies) and then
 * reports success, so the upload that follows gets a file of its own to send and delete. The
 * video keeps its original size and quality.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VideoCompress() {
    }

    /**
     * Runs on a worker thread; the listener is called on the main thread.
     */
    public static void compressVideoLow(String srcPath, String destPath, CompressListener listener) {
        MAIN.post(listener::onStart);
        new Thread(() -> {
            boolean ok = copy(srcPath, destPath, listener);
            MAIN.post(ok ? listener::onSuccess : listener::onFail);
        }, "VideoCompress").start();
    }

    private static boolean copy(String srcPath, String destPath, CompressListener listener) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        long total = Math.max(1, src.length());
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                int percent = (int) (done * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    float p = percent;
                    MAIN.post(() -> listener.onProgress(p));
                }
            }
            return true;
        } catch (IOException e) {
            dest.delete();
            return false;
        }
    }
}
