package diagnostics;

/**
 * Holds the one ScreenMonitor of the process.
 */
public final class ScreenMonitorProvider {
    private static ScreenMonitor instance;

    private ScreenMonitorProvider() {
    }

    public static synchronized ScreenMonitor getInstance() {
        if (instance == null) {
            instance = new ScreenMonitor();
        }
        return instance;
    }
}
