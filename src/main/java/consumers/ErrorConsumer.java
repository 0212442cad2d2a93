/*
 * Maps an RxJava error to an outcome picked by the kind fixed at construction: kind 0 logs it
 * through an ErrorLogger obtained from Koin, kinds 1 and 4 drop it, and every other kind passes it
 * to AndroidUtils.reportException with true.
 */
package consumers;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {

    public static final ErrorConsumer LOG_ERROR                 = new ErrorConsumer(0);
    public static final ErrorConsumer IGNORE_MEDIA_VIEWER       = new ErrorConsumer(1);
    public static final ErrorConsumer SHOW_ERROR                = new ErrorConsumer(2);
    public static final ErrorConsumer REPORT_ERROR              = new ErrorConsumer(3);
    public static final ErrorConsumer IGNORE_ERROR              = new ErrorConsumer(4);
    public static final ErrorConsumer SHOW_ERROR_DEFAULT        = new ErrorConsumer(5);

    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
        // Every branch casts to Throwable first, so a non-Throwable argument throws
        // ClassCastException in all kinds.
        switch(kind) {
            case 0: { // LOG_ERROR
                // Koin resolves the logger per call; without an ErrorLogger definition this lookup
                // fails.
                Throwable th = (Throwable) t;
                // The error goes to the app's error logger.
                ((logging.ErrorLogger) org.koin.java.KoinJavaComponent.get(logging.ErrorLogger.class)).logError(th);
                return;
            }
            case 1: { // IGNORE_MEDIA_VIEWER
                Throwable it = (Throwable) t;
                return;
            }
            case 2: { // SHOW_ERROR
                AndroidUtils.reportException((Throwable) t, true);
                return;
            }
            case 3: { // REPORT_ERROR
                Throwable error = (Throwable) t;
                AndroidUtils.reportException(error, true);
                return;
            }
            case 4: { // IGNORE_ERROR
                Throwable error = (Throwable) t;
                return;
            }
            // Covers kind 5 and any unlisted kind, such as 7, which are reported like kinds 2 and
            // 3.
            default: { // SHOW_ERROR_DEFAULT
                AndroidUtils.reportException((Throwable) t, true);
                return;
            }
        }
    }
}
