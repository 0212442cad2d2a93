/*
 * Turns an RxJava error callback into one of three outcomes picked by the kind fixed at
 * construction: kind 0 logs the Throwable through an ErrorLogger looked up from Koin, kind 1 drops
 * it, and every other kind hands it to AndroidUtils.reportException with true. The shared static
 * instances carry no state besides kind, so one instance can serve many subscriptions.
 */
package consumers;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class ActionErrorConsumer implements io.reactivex.functions.Consumer {

    /**
     * Kinds 2 to 6 run the same code; these instances differ only in the kind they store.
     */
    public final static ActionErrorConsumer LOG_ERROR                 = new ActionErrorConsumer(0);
    public final static ActionErrorConsumer IGNORE_MEDIA_VIEWER       = new ActionErrorConsumer(1);
    public final static ActionErrorConsumer SHOW_ERROR                = new ActionErrorConsumer(2);
    public final static ActionErrorConsumer REPORT_ERROR              = new ActionErrorConsumer(3);
    public final static ActionErrorConsumer SHOW_ERROR_C              = new ActionErrorConsumer(4);
    public final static ActionErrorConsumer SHOW_ERROR_D              = new ActionErrorConsumer(5);
    public final static ActionErrorConsumer SHOW_ERROR_E              = new ActionErrorConsumer(6);

    public final int kind;

    public ActionErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object t) {
        // Each branch casts the argument to Throwable, so a non-Throwable value throws
        // ClassCastException, even where the error is dropped.
        switch(kind) {
            case 0: { // LOG_ERROR
                // The logger is looked up in Koin on every call, so an ErrorLogger definition must
                // exist by the time the first error arrives.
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
            case 4: { // SHOW_ERROR_C
                AndroidUtils.reportException((Throwable) t, true);
                return;
            }
            case 5: { // SHOW_ERROR_D
                AndroidUtils.reportException((Throwable) t, true);
                return;
            }
            // Handles kind 6 and any kind outside 0 to 5, such as -1 or 9, by reporting.
            default: { // SHOW_ERROR_E
                AndroidUtils.reportException((Throwable) t, true);
                return;
            }
        }
    }
}
