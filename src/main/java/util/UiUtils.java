package util;

import android.content.Context;

/**
 * Facts about the device's screen that layouts depend on.
 */
public final class UiUtils {

    private UiUtils() {
    }

    /** True on screens at least 600dp wide in their shorter side. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
