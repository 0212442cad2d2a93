/*
 * Rx consumer that casts each item it receives to Throwable and logs it through the held
 * ErrorLogger; because the switch has only a default branch, every kind value is handled the same
 * way.
 */
package app.callbacks4;

import logging.ErrorLogger;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {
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
