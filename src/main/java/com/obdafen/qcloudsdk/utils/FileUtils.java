/*
 * Paths of the SDK's folders under shared external storage, worked out once when the class loads;
 * nothing here creates the folders.
 */
package com.obdafen.qcloudsdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the video-call SDK on external storage.
 */
public class FileUtils {

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "qcloudsdk";
    public static final String SAVEDIR_VIDEO = ROOT_DIR + File.separator + "video";

    private FileUtils() {
    }
}
