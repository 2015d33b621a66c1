/*
 * Chooses a viewer screen for a media path by its ending and starts it: paths ending in mp4 go to
 * VideoPlayActivity with the path as a string extra, and all others go to
 * ImageMultipleDisplayActivity as a one-item list. The two jump methods share the same body.
 */
package com.obdafen.commonlib.utils;

import android.content.Context;
import android.content.Intent;

import com.obdafen.commonlib.mvp.ui.ImageMultipleDisplayActivity;
import com.obdafen.commonlib.mvp.ui.VideoPlayActivity;

import java.util.ArrayList;

public class ImgJumpUtils {

    /**
     * 根据路径打开视频播放页或图片查看页
     */
    public static void jumpShowImgOrVideo(Context context, String path) {
        if (jungleIsVideo(path)) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            // VideoPlayActivity gets the path under send_intent_key01, while the image branch puts
            // the int 1 under that key and the list under send_intent_key02, so the two screens
            // read different types under the same key.
            intent.putExtra("send_intent_key01", path);
            context.startActivity(intent);
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            Intent intent = new Intent(context, ImageMultipleDisplayActivity.class);
            intent.putExtra("send_intent_key01", 1);
            intent.putStringArrayListExtra("send_intent_key02", list);
            context.startActivity(intent);
        }
    }

    /**
     * 判断是什么类型的文件跳转什么页面
     *
     * @param path 跳转的路径
     */
    public static void jumpUtils(Context context, String path) {
        //true代表是视频
        if (jungleIsVideo(path)) {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("send_intent_key01", path);
            context.startActivity(intent);
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            Intent intent = new Intent(context, ImageMultipleDisplayActivity.class);
            intent.putExtra("send_intent_key01", 1);
            intent.putStringArrayListExtra("send_intent_key02", list);
            context.startActivity(intent);
        }
    }

    public static boolean jungleIsImg(String path) {
        // Suffix checks are case-sensitive and need no dot, so photo.JPG does not count as an
        // image while a name such as xpng does.
        if (path.endsWith("jpg") || path.endsWith("png") || path.endsWith("jpeg") || path.endsWith("webp")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean jungleIsVideo(String path) {
        if (path.endsWith("mp4")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean jungleIsHttp(String path) {
        // Any path beginning with the letters http counts, so both http and https URLs pass; a
        // null path throws NullPointerException here, as in the other checks.
        if (path.startsWith("http") || path.startsWith("https")) {
            return true;
        } else {
            return false;
        }
    }

}
