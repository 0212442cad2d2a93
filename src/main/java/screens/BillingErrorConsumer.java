package screens;

import io.reactivex.functions.Consumer;
import tracking.BillingTracker;

/**
 * Error callback of the billing subscriptions: kind 0 hands the error to the billing tracker.
 */
public final class BillingErrorConsumer implements Consumer<Throwable> {
    public final BillingTracker tracker;
    public final int kind;

    public BillingErrorConsumer(BillingTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public final void accept(Throwable throwable) {
        tracker.accept(throwable);
    }
}
