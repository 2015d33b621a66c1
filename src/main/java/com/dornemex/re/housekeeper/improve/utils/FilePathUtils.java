package com.dornemex.re.housekeeper.improve.utils;

import android.content.Context;

import com.dornemex.re.housekeeper.improve.app.KingdeeApp;

import java.io.File;

/**
 * The housekeeper's own folders: cache folders (pictures downloaded or compressed, upload
 * records), which the system may clear, and file folders (photos taken), which it keeps. Each
 * path is made if missing and given without a trailing separator.
 */
public class FilePathUtils {

    public static String getCacheDir(String name) {
        Context context = KingdeeApp.getContext();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return makeDir(new File(root, name));
    }

    public static String getFilesDir(String name) {
        Context context = KingdeeApp.getContext();
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        return makeDir(dir);
    }

    private static String makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
