/*
 * An RxJava Consumer that records a failed clap on a trail. It ignores the value it receives and,
 * when a trail id was given, sends a ClapTrailFailureEvent with that id and the stored timestamp
 * to the repository's analytics.
 */
package app.db.update;

import com.veldanix.wikilocandroid.data.repository.TrailRepository;

import analytics.events.ClapEvent;

public final class TrailEventConsumer implements io.reactivex.functions.Consumer {

    // region Properties

    public final Long trailId;
    public final TrailRepository repository;
    public final long timestamp;

    // endregion

    // region Constructors

    public TrailEventConsumer(Long trailId, TrailRepository repository, long timestamp) {
        this.trailId = trailId;
        this.repository = repository;
        this.timestamp = timestamp;
    }

    // endregion

    // region Instance methods

    @Override
    public final void accept(Object value) {
        Long trailId = this.trailId;
        TrailRepository repository = this.repository;
        long timestamp = this.timestamp;
        // A null trail id means nothing is tracked, and it also keeps the unboxing below from
        // throwing.
        if (trailId != null) {
            long trailIdValue = trailId.longValue();
            repository.getAnalytics().track(new ClapEvent.ClapTrailFailureEvent(trailIdValue, timestamp));
        }
    }

    // endregion

}
