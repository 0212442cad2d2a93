/*
 * Builds legacy storage paths under the external storage root, a numbered CDN host name, and the
 * whole-second gap between two dates.
 */
package com.veldanix.wikilocandroid.legacy.legacyCode;

import android.os.Environment;

import java.io.File;
import java.util.Date;

public class LegacyUtils {
    public static final String TAG = LegacyUtils.class.getSimpleName();

    private static final String OFFLINE_MAPS = "offlineMaps" + File.separatorChar;

    public static String getExternalPhotosDir() {
        return getExternalDir() + PHOTOS;
    }


    /**
     * The last decimal digit picks the host: 123 gives s3.cdn.example.
     */
    public static String getCdn(final long n) {
        return "s" + (n % 10) + ".cdn.example";
    }

    /**
     * Subtracts toDate from fromDate, so a later fromDate gives a positive result. A gap of 2500
     * ms truncates to 2.
     */
    public static long secondsBetween(final Date fromDate, final Date toDate) {
        return (fromDate.getTime() - toDate.getTime()) / 1000;
    }

    public static String getExternalDir() {
        return Environment.getExternalStorageDirectory().toString() + File.separatorChar + VELDANIX;
    }
    private static final String PHOTOS = "photos" + File.separatorChar;
    private static final String VELDANIX = "Veldanix" + File.separatorChar;
}
