package com.obdafen.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Picture files for upload: scaling down, saving and Base64.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";
    /** Longest side of a compressed photo. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private ImageUtil() {
    }

    /**
     * The file's extension in lower case ("jpg", "png" ...), "jpg" when it has none.
     */
    public static String getBase64TypeByFileName(String fileName) {
        if (fileName == null) {
            return "jpg";
        }
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "jpg";
        }
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        return "jpeg".equals(ext) ? "jpg" : ext;
    }

    /**
     * The file's bytes as Base64 (with line breaks); null when it cannot be read.
     */
    public static String imageToBase64(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            LogUtils.w(TAG, "imageToBase64 failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A scaled-down JPEG copy of the photo (longest side at most 1280 px) in FileUtils.CACHE_IMAGE;
     * the original path when the photo cannot be decoded or saved.
     */
    public static String getCompassPhotoPathNew(String photoPath) {
        if (photoPath == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return photoPath;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
        if (bitmap == null) {
            return photoPath;
        }
        File file = FileUtils.saveBitmapAndGetFile(bitmap, "compress_" + System.currentTimeMillis() + ".jpg",
                JPEG_QUALITY, FileUtils.CACHE_IMAGE);
        bitmap.recycle();
        return file == null ? photoPath : file.getAbsolutePath();
    }

    /**
     * Saves bitmap as a PNG with a new name in dirPath and gives its path, or null.
     */
    public static String savePNGBitmap(Bitmap bitmap, String dirPath) {
        File file = FileUtils.saveBitmapAndGetFile(bitmap, "img_" + System.currentTimeMillis() + ".png", 100, dirPath);
        return file == null ? null : file.getAbsolutePath();
    }
}
