/*
 * Runs one sync attempt for a transport context. It first runs a store callback under the
 * runtime's guard, then checks connectivity. When connected, it uploads events directly; otherwise
 * it runs a ChangesetHandler under the guard. A SynchronizationException reschedules the work with
 * the next attempt number, and onDone runs however the attempt ends.
 */
package app.callbacks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.callbacks2.EventStore;

import app.callbacks5.SwitchedCallback;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.Objects;

import sync.Client;

import com.google.android.datatransport.runtime.TransportContext;

public final class SyncRunnable implements Runnable {
    public final TransportRuntime owner;

    public final TransportContext event;

    public final int attempt;

    public final Runnable onDone;

    public SyncRunnable(
            TransportRuntime owner,
            TransportContext event,
            int attempt,
            Runnable onDone) {
        this.owner = owner;
        this.event = event;
        this.attempt = attempt;
        this.onDone = onDone;
    }

    @Override
    public final void run() {
        final TransportRuntime owner2 = this.owner;
        final TransportContext event2 = this.event;
        final int attempt2 = this.attempt;
        final Runnable onDone2 = this.onDone;
        Objects.requireNonNull(owner2);
        try {
            Client client = owner2.client;
            EventStore store = owner2.store;
            Objects.requireNonNull(store);
            // The store callback runs under the guard before the network check, so it happens on
            // both branches.
            client.runGuarded(new SwitchedCallback(store, 1));
            final ConnectivityManager cm = (ConnectivityManager)
                    owner2.context.getSystemService(
                            "connectivity");
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null NetworkInfo counts as disconnected, the same as a network that exists but is
            // not connected.
            boolean isNetworkActive = activeNetwork != null && activeNetwork.isConnected();

            if (!isNetworkActive) {
              final ChangesetHandler changesetHandler = new ChangesetHandler(
                      owner2, event2, attempt2);
              owner2.client.runGuarded(changesetHandler);
            } else {
                owner2.uploadEvents(event2, attempt2);
            }
        } catch (final SynchronizationException e) {
            // The next attempt number is passed on, so a failure on attempt 2 schedules attempt 3.
            owner2.scheduler.schedule(event2, attempt2 + 1);
        } finally {
            // onDone runs after success, after the disconnected path and after a rescheduled
            // failure. Other exceptions still propagate once it has run.
            onDone2.run();
        }
    }

}
