/*
 * Runnable that carries three untyped arguments and chooses its action by taskId when run. Id 0
 * forwards a GnssStatus to a location callback holder, and every other id passes a string key and
 * match result to a StringPatternConsumer.
 */
package app.location;

import android.location.GnssStatus;

import app.callback.StringPatternConsumer;
import app.pattern.PatternHolder;
import app.pattern.PatternMatchResult;

import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public final class GnssStatusDispatchTask implements Runnable {
    public final int taskId;

    public final Object first;

    public final Object second;

    public final Object third;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskId) {
            case 0: {
                ChangesetHandler.LocationCallbackHolder holder = (ChangesetHandler.LocationCallbackHolder) this.first;
                Executor executor = (Executor) this.second;
                GnssStatus status = (GnssStatus) this.third;
                // This is an identity comparison, so if the holder's executor was replaced after
                // posting, this stale task delivers nothing.
                if (holder.executor == executor) {
                    // Each delivery wraps the raw status in a fresh GnssSatelliteStatus.
                    holder.callback.onStatusChanged(new GnssSatelliteStatus(status));
                }
                return;
            }
            default: {
                StringPatternConsumer stringPatternConsumer = (StringPatternConsumer) this.first;
                String key = (String) this.second;
                PatternMatchResult result = (PatternMatchResult) this.third;
                Pattern pattern = PatternHolder.PATTERN;
                // The consumer receives the key and result exactly as they were stored in second
                // and third.
                stringPatternConsumer.accept(key, result);
                return;
            }
        }
    }

    /**
     * The id comes last, so new GnssStatusDispatchTask(holder, executor, status, 0) selects the
     * GNSS branch.
     */
    public GnssStatusDispatchTask(Object obj, Object obj2, Object obj3, int i) {
        this.taskId = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}
