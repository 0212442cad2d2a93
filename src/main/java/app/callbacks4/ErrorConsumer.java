package app.callbacks4;

import app.logging.ErrorLogger;

/**
 * Passes each error to the ErrorLogger. Every kind value takes the same path.
 */
public final class ErrorConsumer implements ii.e {
    public final int kind;
    public final ErrorLogger errorHandler;

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            default:
                this.errorHandler.log((Throwable) o);
                return;
        }
    }

    public ErrorConsumer(ErrorLogger errorLogger, int i) {
        this.kind = i;
        this.errorHandler = errorLogger;
    }
}
