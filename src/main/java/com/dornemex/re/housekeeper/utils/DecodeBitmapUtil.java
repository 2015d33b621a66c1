package com.dornemex.re.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture file scaled down so it holds at most maxNumOfPixels pixels (e.g. 16384 for
 * a 128 x 128 thumbnail), to keep large photos from filling the memory.
 */
public class DecodeBitmapUtil {

    public Bitmap decodeBitmap(String path, int maxNumOfPixels) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, maxNumOfPixels);
        opts.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            LogUtils.e("decodeBitmap " + path, e);
            return null;
        }
    }

    /**
     * The smallest power of two that brings width x height down to maxNumOfPixels or below.
     */
    static int computeSampleSize(int width, int height, int maxNumOfPixels) {
        int sampleSize = 1;
        if (width <= 0 || height <= 0 || maxNumOfPixels <= 0) {
            return sampleSize;
        }
        while ((long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
