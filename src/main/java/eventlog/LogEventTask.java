/*
 * Defers one log call: run() passes the event code and event captured at construction to the
 * object that DynamiteClearcutLogger.zza returns for the stored logger.
 */
package eventlog;

import com.google.android.gms.vision.clearcut.DynamiteClearcutLogger;

import t7.t_2;

public final class LogEventTask implements Runnable
{
    public final int eventCode;
    public final t_2 event;
    public final DynamiteClearcutLogger logger;

    public LogEventTask(final DynamiteClearcutLogger logger, final int eventCode, final t_2 event) {
        this.logger = logger;
        this.eventCode = eventCode;
        this.event = event;
    }

    @Override
    public final void run() {
        DynamiteClearcutLogger.zza(this.logger).zza(this.eventCode, this.event);
    }
}
