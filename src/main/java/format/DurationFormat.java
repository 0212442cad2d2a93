package format;

import java.util.Locale;

/**
 * Formats a count of time units as "units/60:units%60", e.g. 125 seconds as "2:05" or 125 minutes
 * as "2:05"; with padded the leading part has two digits ("02:05").
 */
public final class DurationFormat {
    private DurationFormat() {
    }

    public static String formatLong(long value, boolean padded) {
        return String.format(Locale.US, padded ? "%02d:%02d" : "%d:%02d", value / 60, value % 60);
    }
}
