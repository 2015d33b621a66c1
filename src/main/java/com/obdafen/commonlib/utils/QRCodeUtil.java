/*
 * Builds a QR code bitmap with ZXing. Encode hints fix the charset, the error correction level and
 * the margin. QRCodeWriter then returns a BitMatrix at the requested size, and each set module
 * becomes a black pixel and each clear one a white pixel. Invalid sizes, empty content and
 * encoding failures all give null.
 */
package com.obdafen.commonlib.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * A black-on-white QR code of content, width x height px; null for empty content or when it
     * does not fit a QR code.
     */
    public static Bitmap createQRBitmap(int width, int height, String content) {
        if (StringUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H gives the highest error correction, which leaves the least room for data, so
        // long content fails sooner.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major buffer: with width 200, pixel (3, 2) sits at index 2 * 200 + 3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.e("QRCodeUtil", "createQRBitmap failed: " + e.getMessage());
            return null;
        }
    }
}
