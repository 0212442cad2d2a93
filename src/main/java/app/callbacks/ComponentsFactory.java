/*
 * Builds runtime objects from four injected sources, read in one of two ways. get() treats them as
 * Providers and wraps their values in a new RuntimeComponents. create() treats the same fields as
 * Creators and builds a Backend from an uploader, encoder, decoder and guard. The fields are typed
 * Object, so which interface each must implement depends on the method called.
 */
package app.callbacks;

import app.callbacks2.EventStore;

import creators.Creator;

import guards.Guard;

import javax.inject.Provider;

import java.util.concurrent.Executor;

import play.Backend;
import play.Decoder;
import play.Encoder;
import play.Uploader;

import sync.Client;

public final class ComponentsFactory implements Provider, Creator {

    public final Object executorProvider;
    public final Object storeProvider;
    public final Object schedulerProvider;
    public final Object clientProvider;

    public ComponentsFactory(
            Object executorProvider,
            Object storeProvider,
            Object schedulerProvider,
            Object clientProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        // Each call reads all four providers again. Whether that yields new instances depends on
        // the providers.
        final Executor executor = (Executor) ((Provider) this.executorProvider).get();
        final EventStore store = (EventStore) ((Provider) this.storeProvider).get();
        final Scheduler scheduler = (Scheduler) ((Provider) this.schedulerProvider).get();
        final Client client = (Client) ((Provider) this.clientProvider).get();
        return new RuntimeComponents(executor, store, scheduler, client);
    }

    @Override
    public final Object create() {
        // In create, the fields named for executor, store, scheduler and client supply the
        // uploader, encoder, decoder and guard, in that order.
        Object uploader = ((Creator) this.executorProvider).create();
        Object encoder = ((Creator) this.storeProvider).create();
        Object decoder = ((Creator) this.schedulerProvider).create();
        Guard guard = (Guard) ((Creator) this.clientProvider).create();
        return new Backend((Uploader) uploader, (Encoder) encoder, (Decoder) decoder, guard);
    }

}
