package common;

import java.util.Locale;

/**
 * Formats altitude values for the elevation log.
 */
public final class AltitudeLogFormat {
    private AltitudeLogFormat() {
    }

    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
