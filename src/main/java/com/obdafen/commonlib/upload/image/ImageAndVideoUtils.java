/*
 * Wraps Luban image compression, VideoCompress low-quality video compression, file size in
 * megabytes and the current locale for the upload flow.
 */
package com.obdafen.commonlib.upload.image;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.obdafen.commonlib.uiutils.video.videoUtils.VideoCompress;

import java.io.File;
import java.util.Locale;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageAndVideoUtils {
    //压缩图片
    public void compressImg(final Context context, final File file, OnCompressListener listener) {
        // ignoreBy(100) leaves files of 100 KB or less uncompressed, and the filter passes GIFs
        // and empty paths through without compression.
        Luban.with(context).load(file).ignoreBy(100).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))
                    return false;
                return true;
            }
        }).setCompressListener(listener).launch();
    }

    public void compressVideo(String inputPath, String outputPath, VideoCompress.CompressListener listener) {
        VideoCompress.compressVideoLow(inputPath, outputPath, listener);
    }

    public float getFileSize(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return 0;
        }
        // Bytes divided by 1024 twice gives megabytes as a float, so 5,242,880 bytes returns 5.0;
        // a missing file returns 0.
        return (float) f.length() / 1024 / 1024;
    }

    public Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();


        // getLocales exists from API 24; older releases read the deprecated locale field, and both
        // give the primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getSystemLocale(config);
        } else {
            return getSystemLocaleLegacy(config);
        }
    }

    Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }
}
