/*
 * Turns gallery results into file paths and draws views and drawables into bitmaps. Both public
 * path methods go through getPathFromUri, giving the media table and data column of pictures or
 * videos, and map a null result to "". getPathFromUri tells file uris, media and downloads
 * document uris, and plain content uris apart, then reads the path column through queryDataColumn.
 * viewCustomToBitmap and drawable2Bitmap stand alone and never return a bitmap smaller than 1 by
 * 1.
 */
package com.obdafen.commonlib.utils.helper;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;

/**
 * File paths of pictures and videos picked from the gallery, and bitmaps of views and drawables.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The file path of the picture the gallery returned in data; "" when there is none.
     */
    public static String handleImageOnKitKat(Context context, Intent data) {
        // An intent with no uri gives "" rather than null, as does any uri the lookup cannot
        // resolve.
        if (data == null || data.getData() == null) {
            return "";
        }
        String path = getPathFromUri(context, data.getData(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA);
        return path == null ? "" : path;
    }

    /**
     * The file path of the video at uri; "" when there is none.
     */
    public static String handleVideoOnKitKat(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String path = getPathFromUri(context, uri, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA);
        return path == null ? "" : path;
    }

    /**
     * Resolves file:, content: and document uris (media and downloads) to a path.
     */
    static String getPathFromUri(Context context, Uri uri, Uri mediaContentUri, String dataColumn) {
        // A file uri already holds the path, so no query is made.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document uris are checked before plain content uris because they share the content
        // scheme but need their id taken apart.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // A media document id has the form type:id; the part after the colon is the row id
                // looked up in the given media table.
                String id = docId.substring(docId.indexOf(':') + 1);
                return queryDataColumn(context, mediaContentUri, dataColumn, MediaStore.MediaColumns._ID + "=?", new String[]{id});
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // Ids with the raw: prefix already carry the path after the four characters of the
                // prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // A numeric id is appended to the public downloads uri; an id that does not
                    // parse as a long gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, dataColumn, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Document uris from any other provider give null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, dataColumn, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String column, String selection, String[] args) {
        // try-with-resources closes the cursor on every path; a failing query is caught and gives
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex returns -1 when the column is absent, which gives null instead of
                // an exception.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * Draws view, measured at its wanted size, into a bitmap (for map markers made of views).
     */
    public static Bitmap viewCustomToBitmap(View view) {
        // UNSPECIFIED lets the view take the size its content wants, since it has no parent to
        // size it.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // A size of at least 1 keeps createBitmap from failing on a view that measures to zero.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // layout must run after measure so that draw knows where the children sit.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned as it is, so drawing on the result also changes
        // the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, which the floor of 1 turns into a 1 by 1
        // bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
