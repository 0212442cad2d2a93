package com.veldanix.wikilocandroid.data;

import ei.o_2;
import ei.t_2;

import ri.h0_2;

import session.SessionErrorCheck;
import session.SessionErrorResume;

public abstract class BaseDataProvider {

    public static class NotLogguedError extends RuntimeException {
        public NotLogguedError() {
            super("No logged user found, please login and try again");
        }
    }

    /**
     * Subscribes and unsubscribes on the same I/O scheduler, with results observed on the
     * scheduler from fi.a_2.
     */
    public static <T> o_2<T> applyDefaultSchedulers(final o_2<T> observable) {
        final t_2 ioScheduler = dj.a_2.c;
        return observable
                .z(ioScheduler)
                .u(fi.a_2.b())
                .E(ioScheduler);
    }

    public interface ObservableSupplier<T> {
        o_2<T> getObservable();
    }

    /**
     * Runs the session check on the supplier's observable. The same supplier is also handed to the
     * resume step for recovery.
     */
    public static o_2 fetchForLoggedUser(ObservableSupplier client) {
        final o_2 observable = client.getObservable()
                .p(new SessionErrorCheck());
        final SessionErrorResume errorResume = new SessionErrorResume(client);
        return applyDefaultSchedulers(new h0_2<>(observable, errorResume));
    }
}
