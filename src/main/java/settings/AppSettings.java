package settings;

/**
 * The times, in milliseconds, at which the map type balloons were last closed. They are kept in
 * memory beside their preferences ("prefsBallonClosed", "prefsBallonOnlineClosed"), which the
 * screens that close the balloons write.
 */
public final class AppSettings {
    private AppSettings() {
    }

    public static long balloonClosed;
    public static long onlineBalloonClosed;
}
