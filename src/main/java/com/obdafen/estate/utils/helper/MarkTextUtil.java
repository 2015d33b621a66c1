/*
 * Builds a watermark of repeated, diagonal, faint red text and merges it over a photo. addMarkText
 * runs the whole chain: it decodes the source and draws the mark bitmap with the current time
 * appended. It then stacks both with addToLayer (photo as layer 0, mark as layer 1), flattens that
 * stack with geSingleDrawable, saves the result as PNG and deletes the source file.
 * getMarkTextBitmapDrawable offers the mark alone as a repeating tiled drawable.
 */
package com.obdafen.estate.utils.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.obdafen.commonlib.utils.DateUtils;
import com.obdafen.commonlib.utils.FileUtils;
import com.obdafen.commonlib.utils.ImageUtil;

public class MarkTextUtil {
    /**
     * Returns a square bitmap holding staggered rows of the text rotated 45 degrees
     * counterclockwise, or null if the bitmap cannot be allocated.
     */
    public static Bitmap getMarkTextBitmap(Context context, String markText, int width, int height, boolean originalSize) {
        // 文字大小
        float textFontSize;
        // 文字都文字之间的边距
        float margin;
        // originalSize picks 18sp text with 25dp gaps; otherwise both are three times larger.
        if (originalSize) {
            textFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f,context.getResources().getDisplayMetrics());
            margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f,context.getResources().getDisplayMetrics());
        } else {
            textFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 54f,context.getResources().getDisplayMetrics());
            margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75f,context.getResources().getDisplayMetrics());
        }
        // 画布大小
        int length = (int) (width > height ? Math.sqrt(width * width * 2) : Math
                .sqrt(height * height * 2));

        // 注意选择合适的参数，抗锯齿等
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect textBound = new Rect();
        textPaint.setTextSize(textFontSize);
        // 获取一个代表text的矩形
        textPaint.getTextBounds(markText, 0, markText.length(), textBound);
        int textBoundWidth = textBound.width();
        int textBoundHeight = textBound.height();
        Bitmap bitmap = null;
        try {
            // The side is the diagonal of a square on the larger input side, so the rotated rows
            // still cover the area: 1024 gives sqrt(2097152), truncated to 1448. ARGB_4444 halves
            // the memory of ARGB_8888.
            bitmap = Bitmap.createBitmap(length, length,
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            textPaint.setColor(Color.RED);
            // 76 of 255 is roughly 30% opacity.
            textPaint.setAlpha(76);
            textPaint.setDither(true); // 防抖动
            textPaint.setFilterBitmap(true);
            //通过Matrix使画布变换，超出部分截掉
            if (width > height) {
                // Shifts the origin before rotating. For 1024 by 1024 the shift is (-424 - margin,
                // 424 + margin), so text along the rotated axes sweeps the square and anything
                // outside the bitmap is clipped.
                canvas.translate(width - length - margin,
                        length - width + margin);
            } else {
                canvas.translate(height - length - margin, length - height + margin);
            }
            // 绕原点逆时针旋转45°
            canvas.rotate(-45);
            // Columns advance by text width plus margin and rows by text height plus margin, and
            // each addition truncates to int. Odd rows start half a text width further along,
            // which staggers the pattern.
            for (int x = 0; x <= length; x += (textBoundWidth + margin)) {
                int i = 0;
                for (int y = 0; y <= length; y += (textBoundHeight + margin), i++) {
                    if (i % 2 == 0) {
                        canvas.drawText(markText, x, y, textPaint);
                    } else {
                        canvas.drawText(markText, x + textBoundWidth/2, y, textPaint);
                    }
                }

            }
            canvas.save();
        } catch (OutOfMemoryError e) {
            // On allocation failure the method returns null, which getMarkTextBitmapDrawable
            // checks for.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * 获取水印位图
     * @param context
     * @param markText
     * @param width
     * @param height
     * @param originalSize
     * @return
     */
    public static Drawable getMarkTextBitmapDrawable(Context context, String markText, int width, int height, boolean originalSize) {
        Drawable drawable = null;
        Bitmap bitmap = MarkTextUtil.getMarkTextBitmap(context, markText, width, height, originalSize);
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
            //不足时平铺
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bd.setDither(true);
            drawable = bd;
        }
        return drawable;
    }

    /**
     * 将图层文件绘制到Drawable上
     * @param context
     * @param drawable
     * @return
     */
    public static BitmapDrawable geSingleDrawable(Context context, LayerDrawable drawable) {
        // Output size follows screen density with a 153:136 ratio; at 480 dpi this gives 432 by
        // 432*136/153 = 384 pixels.
        float imageWidth = context.getResources().getDisplayMetrics().densityDpi * 0.9f; //最大宽度
        int maxWidth = (int)imageWidth;
        int maxHeight = maxWidth * 136 / 153; //最大高度

        // Assumes a layer at index 1, as addToLayer provides; the watermark is kept 10 pixels in
        // from each edge.
        drawable.setLayerInset(1, 10, 10, 10, 10); //水印图层四边的空白

        Bitmap bitmpdraw = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmpdraw);
        // Both layers are scaled to this fixed size, so the photo is stretched whatever its own
        // aspect ratio.
        drawable.setBounds(0, 0, maxWidth, maxHeight);
        drawable.draw(canvas2);
        BitmapDrawable singleDrawable = new BitmapDrawable(context.getResources(),
                bitmpdraw);
        singleDrawable.setBounds(0, 0, maxWidth, maxHeight);
        return singleDrawable;
    }

    /**
     * 将两张图片叠加
     * @param background
     * @param markText
     * @return
     */
    public static LayerDrawable addToLayer(Bitmap background, Bitmap markText) {
        Drawable[] array = new Drawable[2];
        array[0] = new BitmapDrawable(background);
        array[1] = new BitmapDrawable(markText);
        LayerDrawable la = new LayerDrawable(array);
        la.setLayerInset(0, 0, 0, 0, 0);
        la.setLayerInset(1, 0, 0, 0, 0);
        return la;
    }

    public static String addMarkText(Context context, String srcPath, String markText) {
        DecodeBitmapUtil decodeBitmapUtil = new DecodeBitmapUtil();
        Bitmap srcBitmap = decodeBitmapUtil.decodeBitmap(srcPath, 1024 * 1024);

        int width = 1024;
        int height = 1024;
        // The 1024 width and height only size the watermark canvas; geSingleDrawable sets the
        // final output size.
        Bitmap markBmp = MarkTextUtil.getMarkTextBitmap(context, markText + "  " + DateUtils.getCurrentTime(), width, height, true);
        BitmapDrawable bitmapDrawable = MarkTextUtil.geSingleDrawable(context, MarkTextUtil.addToLayer(srcBitmap, markBmp));
        String path = ImageUtil.savePNGBitmap(bitmapDrawable.getBitmap(), FileUtils.CACHE_IMAGE);
        // The source image is deleted after saving, so the caller cannot reuse srcPath.
        FolderOper.deleteFile(srcPath);
        return path;
    }
}
