package com.obdafen.commonlib.utils.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.LogUtils;

import java.io.File;

/**
 * Opens the gallery or the camera for a picture or a video. The results come back to the
 * activity's onActivityResult with these request codes: album picture 257, camera picture 258,
 * album video 260, camera video 261.
 */
public class ImagePicker {

    public static final int REQUEST_ALBUM = 257;
    public static final int REQUEST_CAMERA = 258;
    public static final int REQUEST_VIDEO_ALBUM = 260;
    public static final int REQUEST_VIDEO_CAMERA = 261;

    private ImagePicker() {
    }

    /** The app's FileProvider (declared in the manifest with paths in xml/commonlib_file_paths). */
    static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static void PickerFromAlbum(Activity activity) {
        PickerFromAlbum(activity, REQUEST_ALBUM);
    }

    public static void PickerFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the camera to take a photo into a new file in photoDir and gives that file's path.
     */
    public static String PickerFromCamera(Activity activity, String photoDir) {
        return PickerFromCamera(activity, photoDir, REQUEST_CAMERA);
    }

    public static String PickerFromCamera(Activity activity, String photoDir, int requestCode) {
        FileUtils.createDir(photoDir);
        File photo = new File(photoDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(activity, getFileProviderAuthority(activity), photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        return photo.getAbsolutePath();
    }

    public static void PickerVideoFromAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        activity.startActivityForResult(intent, REQUEST_VIDEO_ALBUM);
    }

    public static void PickerVideoFromCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        activity.startActivityForResult(intent, REQUEST_VIDEO_CAMERA);
    }

    /**
     * Tells the media scanner about a new file so the gallery shows it.
     */
    @SuppressWarnings("deprecation")
    public static void sendFileBroadcast(Context context, String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * The file path behind a picture uri from the gallery; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        return BitmapUtils.getPathFromUri(context, uri, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA);
    }

    /**
     * The media store uri of a picture file, adding the file to the store when it is not there.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        } catch (RuntimeException e) {
            LogUtils.w("ImagePicker", "media query failed: " + e.getMessage());
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        try {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return FileProvider.getUriForFile(context, getFileProviderAuthority(context), imageFile);
        }
    }

    /**
     * bitmap turned by angle degrees; null for a null bitmap.
     */
    public static Bitmap rotaingImageView(Bitmap bitmap, int angle) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
