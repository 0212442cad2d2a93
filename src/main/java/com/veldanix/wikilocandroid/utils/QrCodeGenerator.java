/*
 * Turns a string into a QR code bitmap with ZXing. generateBitmap encodes the text into a
 * BitMatrix at the requested size and copies it cell by cell into a row-major array of black and
 * white pixels, then builds an ARGB_8888 bitmap from that array. Encoding failures reach the
 * caller as the declared exceptions; QrGenerationException wraps another exception for callers
 * that want a single error type.
 */
package com.veldanix.wikilocandroid.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class QrCodeGenerator {

    public static class QrGenerationException extends Exception {

        public QrGenerationException(Exception e) {
            super(e);
        }
    }

    public final Bitmap generateBitmap(final String content,
                                       final Map<EncodeHintType, ErrorCorrectionLevel> hints,
                                       final double qrBitmapSize) throws UnsupportedEncodingException, WriterException {
        // The text is turned into UTF-8 bytes and back into a String before encoding.
        final String fixedString = new String(content.getBytes("UTF-8"), "UTF-8");

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // The size is truncated to an int for both sides; for example 256.7 requests a 256 by 256
        // matrix.
        BitMatrix bitMatrix = multiFormatWriter.encode(fixedString,
                BarcodeFormat.QR_CODE, (int) qrBitmapSize, (int) qrBitmapSize, hints);

        // The pixel array is sized from the returned matrix rather than from the requested size.
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int [] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                // Set cells become black and unset cells white; each row starts at y times the
                // width, so cell (2, 1) in a 10-wide matrix lands at index 12.
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        final Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
        // the pixel rows were filled with the matrix width as row length
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

}
