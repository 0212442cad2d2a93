package com.veldanix.wikilocandroid.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.WriterException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import mb.d_2;

public final class QrCodeGenerator {

    public static class QrGenerationException extends Exception {

        public QrGenerationException(Exception e) {
            super(e);
        }
    }

    /**
     * One bitmap pixel per matrix cell, black on white. The requested size is truncated to int, so
     * 256.7 becomes 256.
     */
    public final Bitmap generateBitmap(final String content,
                                       final Map<mb.c_2, vb.a_2> hints,
                                       final double qrBitmapSize) throws UnsupportedEncodingException, WriterException {
        // Round-trips the content through UTF-8 bytes. An unsupported charset throws, as the
        // signature declares.
        final String fixedString = new String(content.getBytes("UTF-8"), "UTF-8");

        d_2 multiFormatWriter = new d_2();
        ob.b_2 bitMatrix = multiFormatWriter.c(fixedString,
                mb.a_2.QR_CODE, (int) qrBitmapSize, (int) qrBitmapSize, hints);

        int bitMatrixWidth = bitMatrix.e;
        int bitMatrixHeight = bitMatrix.n;
        // Row-major order: index is y times width plus x. With width 256, cell (3, 2) is index
        // 515.
        int [] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.a(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        final Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
        // the pixel rows were filled with the matrix width as row length
        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;
    }

}
