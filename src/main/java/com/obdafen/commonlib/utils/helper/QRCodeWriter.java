/*
 * Encodes text as a QR code and scales its modules into a BitMatrix without adding a quiet-zone
 * border. Both encode overloads funnel into encodes, which validates the input, picks the error
 * correction level and calls the ZXing Encoder. renderResult then enlarges each dark module by one
 * whole-number factor, drawing from the top-left corner.
 */
package com.obdafen.commonlib.utils.helper;

import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Hashtable;
import java.util.Map;

/**
 * This object renders a QR Code as a BitMatrix without a quiet zone.
 */
public final class QRCodeWriter implements Writer {

    private static final int QUIET_ZONE_SIZE = 4;

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {

        return encodes(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,Map<EncodeHintType, ?> hints) throws WriterException {

        // The hints map is copied into a Hashtable so that encodes takes a single hint type; a
        // null map stays null.
        return encodes(contents, format, width, height, hints == null ? null : new Hashtable<EncodeHintType, Object>(hints));
    }
    public BitMatrix encodes(String contents,
                             BarcodeFormat format,
                             int width,
                             int height,
                             Hashtable hints) throws WriterException {

        if (contents == null || contents.length() == 0) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is accepted here, and renderResult then uses the module count as the size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }

        // Level L is the default; an ERROR_CORRECTION hint replaces it.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;

        if (hints != null) {
            ErrorCorrectionLevel requestedECLevel = (ErrorCorrectionLevel) hints.get((Object) EncodeHintType.ERROR_CORRECTION);
            if (requestedECLevel != null) {
                errorCorrectionLevel = requestedECLevel;
            }
        }

        // Encoder.encode picks a QR version that fits the contents at the chosen level, and the
        // remaining hints are passed along to it, for example a character set.
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderResult(code, width, height);
    }

    // The input matrix uses 1 == black; black modules are scaled up and drawn from the top-left corner.
    private static BitMatrix renderResult(QRCode code, int width, int height) {
        Log.d("print","onResourceReady--renderResult: ---"+code);
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The output is at least the module count in each direction, so a smaller request is
        // enlarged rather than clipped.
        int outputWidth = Math.max(width, inputWidth);  //返回图片的 宽
        int outputHeight = Math.max(height, inputHeight); //返回图片的 高
        // This is the whole-number scale factor. For example, a 21-module code in 200x200 gives
        // 200/21 = 9, so the code covers 189 pixels and the right and bottom 11 pixels stay unset.
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);  //每个模块放大的倍数
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        for (int inputY = 0, outputY = 0; inputY < inputHeight; inputY++, outputY += multiple) {
      // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = 0; inputX < inputWidth; inputX++, outputX += multiple) {
                // A value of 1 marks a dark module, which fills a multiple-by-multiple square at
                // the scaled position.
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

}
