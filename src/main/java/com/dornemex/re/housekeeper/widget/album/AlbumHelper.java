/*
 * Keeps one shared instance which, after init supplies a ContentResolver, queries the media store
 * for image ids, paths and bucket data, newest DATE_ADDED first. Each call to getImagesList or
 * getImagesBucketList reloads everything into mImages and mBuckets, then returns a new list copied
 * from them.
 */
package com.dornemex.re.housekeeper.widget.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the phone's pictures from the media store, newest first, and groups them by folder.
 */
public class AlbumHelper {
    /**
     * Created eagerly; its state is shared by every caller of getHelper.
     */
    private static final AlbumHelper INSTANCE = new AlbumHelper();

    /**
     * Null until init is called. Before that, load leaves both collections empty and the getters
     * return empty lists.
     */
    private ContentResolver mResolver;
    private final Map<String, ImageBucket> mBuckets = new LinkedHashMap<>();
    private final ArrayList<ImageItem> mImages = new ArrayList<>();

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        return INSTANCE;
    }

    public void init(Context context) {
        mResolver = context.getContentResolver();
    }

    /** Every picture, newest first. */
    public ArrayList<ImageItem> getImagesList() {
        load();
        return new ArrayList<>(mImages);
    }

    /** The folders holding pictures, in the order of their newest picture. */
    public ArrayList<ImageBucket> getImagesBucketList() {
        load();
        return new ArrayList<>(mBuckets.values());
    }

    /**
     * Synchronized so two reloads do not interleave their clear and fill steps on the shared
     * collections.
     */
    private synchronized void load() {
        mImages.clear();
        mBuckets.clear();
        if (mResolver == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // try-with-resources closes the cursor, and a null cursor simply yields no rows.
        try (Cursor cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = cursor.getString(1);
                // The full image path doubles as the thumbnail path; no separate thumbnail is
                // looked up.
                item.thumbnailPath = item.imagePath;
                mImages.add(item);
                String bucketId = cursor.getString(2);
                // LinkedHashMap keeps buckets in first-seen order. Because rows arrive newest
                // first, a folder's place follows its newest picture, and pictures inside each
                // folder stay newest first.
                ImageBucket bucket = mBuckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketId = bucketId;
                    bucket.bucketName = cursor.getString(3);
                    mBuckets.put(bucketId, bucket);
                }
                bucket.imageList.add(item);
            }
        } catch (RuntimeException e) {
            LogUtils.e("AlbumHelper.load", e);
        }
    }
}
