/*
 * Stand-in for CombineBitmap (com.othershe.combinebitmap.layout): the group-avatar arrangement of
 * up to four pictures in a square: one fills it; two share it left and right; three put one on
 * the left half and two stacked on the right; four make a 2 x 2 grid. Each picture is scaled to
 * cover its cell and cropped to it.
 */
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class DingLayoutManager implements ILayoutManager {

    private static final int GAP_COLOR = 0xFFDDDDDD;

    @Override
    public Bitmap combineBitmap(int size, int gap, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(GAP_COLOR);
        int count = Math.min(4, bitmaps.length);
        int half = (size - gap) / 2;
        int second = half + gap;
        Rect[] cells;
        switch (count) {
            case 1:
                cells = new Rect[]{new Rect(0, 0, size, size)};
                break;
            case 2:
                cells = new Rect[]{new Rect(0, 0, half, size), new Rect(second, 0, size, size)};
                break;
            case 3:
                cells = new Rect[]{new Rect(0, 0, half, size), new Rect(second, 0, size, half),
                        new Rect(second, second, size, size)};
                break;
            default:
                cells = new Rect[]{new Rect(0, 0, half, half), new Rect(second, 0, size, half),
                        new Rect(0, second, half, size), new Rect(second, second, size, size)};
                break;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < count && i < cells.length; i++) {
            if (bitmaps[i] != null) {
                drawCovering(canvas, bitmaps[i], cells[i], paint);
            }
        }
        return result;
    }

    private static void drawCovering(Canvas canvas, Bitmap bitmap, Rect cell, Paint paint) {
        float scale = Math.max(cell.width() / (float) bitmap.getWidth(), cell.height() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(cell.left + (cell.width() - bitmap.getWidth() * scale) / 2,
                cell.top + (cell.height() - bitmap.getHeight() * scale) / 2);
        int save = canvas.save();
        canvas.clipRect(cell);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restoreToCount(save);
    }
}
