package com.veldanix.dtomobile.utils;

public final class TextUtils {

    private TextUtils() {
    }

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
