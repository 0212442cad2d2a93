/*
 * Shared RxJava consumers for errors, with the integer kind choosing the behaviour and seven
 * preset static instances for reuse. accept casts its argument to Throwable and branches on kind.
 * Kinds 1 and 2 report through AndroidUtils.reportException, and kind 4 prints the stack trace.
 * The default branch wraps the error in a RuntimeException before reporting it. Kinds 0, 3 and 5
 * return without reporting.
 */
package app.taltaria;

import android.app.DownloadManager;

import app.misc.OfflineMaps;
import app.navigate.WaypointNavigator;
import app.recording.LocationRecorder;

import com.veldanix.wikilocandroid.utils.AndroidUtils;


public final class ErrorHandler implements io.reactivex.functions.Consumer {
    public static final ErrorHandler printStackTraceReporter = new ErrorHandler(4);
    public static final ErrorHandler androidUtilsErrorReporter = new ErrorHandler(1);
    public static final ErrorHandler mediaLogger = new ErrorHandler(0);
    public static final ErrorHandler mediaErrorReporter = new ErrorHandler(2);
    public static final ErrorHandler downloadErrorReporter = new ErrorHandler(3);
    public static final ErrorHandler messageLogger = new ErrorHandler(5);
    public static final ErrorHandler trailsErrorReporter = new ErrorHandler(6);
    /**
     * Selects the branch in accept. Any value other than 0 to 5 takes the default
     * trail-subscription branch.
     */
    public final int kind;

    public ErrorHandler(int i) {
        this.kind = i;
    }

    @Override
    public final void accept(Object obj) {
        // Every branch casts the argument, so anything other than a Throwable fails with
        // ClassCastException.
        switch (this.kind) {
            case 0:
                Throwable mediaError = (Throwable) obj;
                return;
            case 1:
                AndroidUtils.reportException((Throwable) obj, true);
                return;
            case 2:
                Throwable navigationError = (Throwable) obj;
                WaypointNavigator waypointNavigator = WaypointNavigator.INSTANCE;
                AndroidUtils.reportException(navigationError, true);
                return;
            case 3:
                Throwable recordingError = (Throwable) obj;
                LocationRecorder locationRecorder = LocationRecorder.INSTANCE;
                return;
            case 4:
                Throwable downloadError = (Throwable) obj;
                DownloadManager downloadManager = OfflineMaps.downloadManager;
                downloadError.printStackTrace();
                return;
            case 5:
                ((Throwable) obj).getMessage();
                return;
            default:
                Throwable trailsError = (Throwable) obj;
                // Wrapping keeps the original error as the cause and adds which subscription
                // ended.
                AndroidUtils.reportException(new RuntimeException("Trails added to map subscription ended after an error", trailsError), true);
                return;
        }
    }
}
