package com.dornemex.re.housekeeper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stamps a photo with the time it was taken and where, in its lower left corner. The photo file
 * is rewritten in place.
 */
public class WaterMarkUtils {

    /**
     * Stamps the photo at the path and gives the path back; a photo that can't be read is left as
     * it is.
     */
    public static String addWatermark(String path, String address) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        Bitmap marked = source.copy(Bitmap.Config.ARGB_8888, true);
        source.recycle();
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        paint.setTextSize(Math.max(16f, marked.getWidth() / 30f));
        float lineHeight = paint.getTextSize() * 1.3f;
        float x = paint.getTextSize() / 2;
        float y = marked.getHeight() - lineHeight / 2;
        if (!TextUtils.isEmpty(address)) {
            canvas.drawText(address, x, y, paint);
            y -= lineHeight;
        }
        canvas.drawText(CalendarTools.getCurrentHmsDate(), x, y, paint);
        try (FileOutputStream out = new FileOutputStream(path)) {
            marked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtils.e("watermark " + path, e);
        } finally {
            marked.recycle();
        }
        return path;
    }

    /**
     * Stamps every photo of the list, one after the other on the calling thread.
     */
    public static void addWatermarkForListSyn(List<String> paths, String address) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            addWatermark(path, address);
        }
    }
}
