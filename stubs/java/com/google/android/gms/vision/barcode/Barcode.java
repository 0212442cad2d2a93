package com.google.android.gms.vision.barcode;

/**
 * Stand-in for Mobile Vision's Barcode (see Detector): a detected code and its raw text.
 */
public class Barcode {
    public static final int QR_CODE = 256;

    public String rawValue;
}
