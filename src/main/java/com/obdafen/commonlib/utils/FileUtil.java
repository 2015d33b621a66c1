package com.obdafen.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdafen.commonlib.bean.vo.FileUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloading pictures to files and small file helpers.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";
    private static final int TIMEOUT_MS = 15000;

    private FileUtil() {
    }

    /**
     * Loads the picture at url (blocking; call it off the main thread). Null on any failure.
     */
    public static Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            LogUtils.w(TAG, "getBitmap " + url + " failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads the picture at url into file on a worker thread; the old file is replaced only when
     * the download completes.
     */
    public static void saveBitmap(Context context, String url, File file) {
        new Thread(() -> download(url, file), "FileUtil-download").start();
    }

    static boolean download(String url, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        File tmp = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return tmp.renameTo(file);
        } catch (IOException e) {
            LogUtils.w(TAG, "download " + url + " failed: " + e.getMessage());
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setInstanceFollowRedirects(true);
        if (conn.getResponseCode() / 100 != 2) {
            int code = conn.getResponseCode();
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        return conn;
    }

    /**
     * Removes a file that is no longer wanted (for example a picture the server no longer sets).
     */
    public static boolean clearFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * The uploaded files' urls joined by commas, as the server takes a list of pictures.
     */
    public static String getImgString(List<FileUrl> urls) {
        if (urls == null || urls.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (FileUrl fileUrl : urls) {
            if (fileUrl == null || StringUtils.isEmpty(fileUrl.url)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(fileUrl.url);
        }
        return sb.toString();
    }
}
