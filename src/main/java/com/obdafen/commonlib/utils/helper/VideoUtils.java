/*
 * Grabs one frame of an .mp4 file or http address as a Bitmap, and derives a name from the last
 * path segment of a video URL.
 */
package com.obdafen.commonlib.utils.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.obdafen.commonlib.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class VideoUtils {
    /**
     * 获取 mp4 视频在指定时间（毫秒）处的帧图片
     * @param videoPath 视频文件路径或 http 地址
     */
    public static Bitmap getVideoThumbnail(String videoPath, long timeMillis) {
        Bitmap bitmap = null;
        // Any path not ending in lowercase .mp4 returns null before a retriever is created, so
        // .MP4 files are rejected too.
        if (StringUtils.isEmpty(videoPath) || !videoPath.endsWith(".mp4")) return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Anything starting with http, which includes https, goes through the header-map
            // overload, here with an empty header map.
            if (videoPath.startsWith("http")) {
                retriever.setDataSource(videoPath, new HashMap<>());
            } else {
                retriever.setDataSource(videoPath);
            }
// 取最接近该时间点的帧
            bitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(timeMillis), MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException is swallowed and leaves bitmap null; other runtime
            // exceptions still propagate after the finally block releases the retriever.
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Bitmap getVideoThumbnail(String videoPath) {
        // A 1 ms default becomes 1000 microseconds for the closest-frame lookup.
        return getVideoThumbnail(videoPath, 1);
    }

    /**
     * 视屏地址截取字符串
     */
    public static String cropVideoUrl(String videoUrl) {
        String imageNamePath = null;
        if (videoUrl != null) {
            String[] lastName = videoUrl.split("/");
            // For example a/b/clip.mp4 gives clipmp4, since only the dot is removed and the
            // extension stays.
            imageNamePath = lastName[lastName.length - 1].replace(".mp4", "mp4");
        }
        return imageNamePath;
    }
}
