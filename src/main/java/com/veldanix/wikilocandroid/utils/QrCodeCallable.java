/*
 * Makes a QR code bitmap with a logo drawn over its centre, for running on a background executor.
 * The generator makes the code at medium error correction, which lets it still decode with part of
 * its centre covered. The result is drawn onto a new bitmap of the same size and config, and the
 * logo is then placed on top.
 */
package com.veldanix.wikilocandroid.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.HashMap;
import java.util.concurrent.Callable;

public final class QrCodeCallable implements Callable {

    public final QrCodeGenerator generator;
    public final String content;
    public final Bitmap logo;
    public final double size;

    public QrCodeCallable(QrCodeGenerator generator, String content, Bitmap logo, double size) {
        this.generator = generator;
        this.content = content;
        this.logo = logo;
        this.size = size;
    }

    @Override
    public Object call() throws Exception {
        // The cast applies to size before the division, so it is integer division. A size of 400.7
        // gives a 100 px square logo.
        int logoSize = (int) size / 4;
        Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, false);
        HashMap<com.google.zxing.EncodeHintType, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel> hints = new HashMap<>();
        // Level M recovers roughly 15% of damaged codewords, which is more than a logo covering a
        // quarter of the width (about 6% of the area) takes away.
        hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.M);
        Bitmap qrBitmap;
        try {
            qrBitmap = generator.generateBitmap(content, hints, size);
        } catch (Exception e) {
            // Any generation failure is rethrown as QrGenerationException so that callers see one
            // error type.
            throw new QrCodeGenerator.QrGenerationException(e);
        }
        int qrHeight = qrBitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(qrBitmap.getWidth(), qrHeight, qrBitmap.getConfig());
        Canvas canvas = new Canvas(result);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        canvas.drawBitmap(qrBitmap, new Matrix(), null);
        // Draw the logo centered over the QR code
        canvas.drawBitmap(scaledLogo, (width - scaledLogo.getWidth()) / 2, (height - scaledLogo.getHeight()) / 2, null);
        return result;
    }
}
