package tracking;

import errors.ErrorLogger;
import io.reactivex.functions.Consumer;

/**
 * Takes the errors of the main screen's startup and billing checks and reports them through the
 * app's error logger (resolved from Koin).
 */
public final class BillingTracker implements Consumer<Throwable> {
    public final ErrorLogger errorLogger;

    public BillingTracker(ErrorLogger errorLogger) {
        this.errorLogger = errorLogger;
    }

    @Override
    public final void accept(Throwable throwable) {
        errorLogger.logError(throwable);
    }
}
