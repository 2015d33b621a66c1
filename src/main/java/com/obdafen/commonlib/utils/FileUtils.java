package com.obdafen.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's folders on external storage and small file helpers. The folders are made when first
 * written to.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "estate";
    /** Photos taken with the camera. */
    public static final String DEFAULT_PHOTODIR = ROOT_DIR + File.separator + "photo";
    public static final String SAVEDIR_IMAGE = ROOT_DIR + File.separator + "image";
    public static final String SAVEDIR_IMAGE_FACE = ROOT_DIR + File.separator + "image" + File.separator + "face";
    public static final String CACHE_IMAGE = ROOT_DIR + File.separator + "cache" + File.separator + "image";
    public static final String SAVEDIR_VIDEO = ROOT_DIR + File.separator + "video";
    public static final String SAVEDIR_POST_VIDEO = ROOT_DIR + File.separator + "video" + File.separator + "post";
    public static final String SAVEDIR_VOICE = ROOT_DIR + File.separator + "voice";
    public static final String SAVEDIR_LOG = ROOT_DIR + File.separator + "log";
    public static final String SAVEDIR_QCLOUD_LOG = ROOT_DIR + File.separator + "log" + File.separator + "qcloud";
    public static final String SAVEDIR_BLE_LOG = ROOT_DIR + File.separator + "log" + File.separator + "ble";

    private FileUtils() {
    }

    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Appends a time-stamped line to the log file at filePath. Failures are only logged.
     */
    public static void writeWarnInfo(String filePath, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        write(filePath, time + " " + message + (message != null && message.endsWith("\n") ? "" : "\n"), true);
    }

    /**
     * Writes message to filePath, after what the file holds when append is true, else in its place.
     */
    public static void writeFileSdcard(String filePath, String message, boolean append) {
        write(filePath, message, append);
    }

    private static synchronized void write(String filePath, String text, boolean append) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            LogUtils.w(TAG, "cannot create " + parent);
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            writer.write(text == null ? "null" : text);
        } catch (IOException e) {
            LogUtils.w(TAG, "write " + filePath + " failed: " + e.getMessage());
        }
    }

    /**
     * A file name made of prefix and the current time, e.g. cut_20220715_093012.jpg.
     */
    public static String getFileName(String prefix) {
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /**
     * Where a screen capture is saved: a new file name in the app's image folder.
     */
    public static String getCaptureImagePath(Context context) {
        createDir(SAVEDIR_IMAGE);
        return SAVEDIR_IMAGE + File.separator + getFileName("cut");
    }

    public static File getFile(String dirPath, String fileName) {
        return new File(dirPath, fileName);
    }

    /**
     * Saves bitmap as dirPath/fileName (PNG for a .png name, else JPEG) at the given quality.
     */
    public static boolean saveBitmap(Bitmap bitmap, String fileName, int quality, String dirPath) {
        return saveBitmapAndGetFile(bitmap, fileName, quality, dirPath) != null;
    }

    /**
     * As saveBitmap, giving the written file, or null when it could not be written.
     */
    public static File saveBitmapAndGetFile(Bitmap bitmap, String fileName, int quality, String dirPath) {
        if (bitmap == null || fileName == null) {
            return null;
        }
        if (!createDir(dirPath)) {
            LogUtils.w(TAG, "cannot create " + dirPath);
            return null;
        }
        File file = new File(dirPath, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtils.w(TAG, "save bitmap failed: " + e.getMessage());
            return null;
        }
    }

    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.delete();
    }
}
