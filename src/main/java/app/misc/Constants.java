/*
 * Holds shared constants: an int array filled in the static initializer and a timeout in
 * nanoseconds.
 */
package app.misc;

import java.util.concurrent.TimeUnit;

public final class Constants {

    public static final int[] COLOR_COMPONENTS;
    /**
     * Ten seconds expressed in nanoseconds, which is 10,000,000,000.
     */
    public static final long TIMEOUT_NANOS = TimeUnit.NANOSECONDS.convert(10, TimeUnit.SECONDS);

    static {
        COLOR_COMPONENTS = new int[] { 85, 78, 138, 234 };
    }

}
