/*
 * Shared plumbing for the network data providers. A provider supplies its request as an
 * ObservableSupplier, and fetchForLoggedUser adds session error checking, an error-resume path
 * built from the same supplier, and the standard threading. Results are produced on the I/O
 * scheduler and observed on the Android main thread.
 */
package com.veldanix.wikilocandroid.data;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import session.SessionErrorCheck;
import session.SessionErrorResume;

public abstract class BaseDataProvider {

    /**
     * Unchecked error with a fixed message asking the user to log in.
     */
    public static class NotLogguedError extends RuntimeException {
        public NotLogguedError() {
            super("No logged user found, please login and try again");
        }
    }

    /**
     * Subscribes and unsubscribes on the same I/O scheduler, with results observed on the main
     * thread.
     */
    public static <T> Observable<T> applyDefaultSchedulers(final Observable<T> observable) {
        final Scheduler ioScheduler = Schedulers.io();
        return observable
                .subscribeOn(ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(ioScheduler);
    }

    public interface ObservableSupplier<T> {
        Observable<T> getObservable();
    }

    /**
     * Raw types: callers receive an untyped Observable and assign it to their own element type.
     * SessionErrorCheck runs on every emitted item, and errors from the request or from that check
     * go to SessionErrorResume, which receives the same supplier. Schedulers are applied last, so
     * the whole chain subscribes on the I/O scheduler.
     */
    public static Observable fetchForLoggedUser(ObservableSupplier client) {
        final Observable observable = client.getObservable()
                .flatMap(new SessionErrorCheck());
        final SessionErrorResume errorResume = new SessionErrorResume(client);
        return applyDefaultSchedulers(observable.onErrorResumeNext(errorResume));
    }
}
