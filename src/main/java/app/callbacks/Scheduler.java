/*
 * Schedules work for a transport context at a given attempt number, optionally with a force flag.
 */
package app.callbacks;

import com.google.android.datatransport.runtime.TransportContext;

public interface Scheduler {
    void schedule(TransportContext context, int attempt);

    void scheduleWithForce(TransportContext context, int attempt, boolean force);
}
