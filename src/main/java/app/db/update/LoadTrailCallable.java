package app.db.update;

import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;

import java.util.concurrent.Callable;

/**
 * Looks up a cached trail, sets its favourite flag to the given value (TrailFavoriteUpdate), and
 * returns that same trail object.
 */
public final class LoadTrailCallable implements Callable {

    // region Properties

    public final TrailRepository repository;
    public final long trailId;
    public final boolean notify;

    // endregion

    // region Constructors

    public LoadTrailCallable(TrailRepository repository, long trailId, boolean notify) {
        this.repository = repository;
        this.trailId = trailId;
        this.notify = notify;
    }

    // endregion

    // region Instance methods

    @Override // java.util.concurrent.Callable
    public final Object call() {
        TrailRepository repository = this.repository;
        long trailId = this.trailId;
        boolean notify = this.notify;
        TrailDb trail = repository.getTrailDAO().findById(trailId);
        // A missing trail throws instead of returning null, so callers never receive null.
        if (trail == null) {
            throw new IllegalArgumentException("trail with id=" + trailId + " was not found in the local cache");
        }
        repository.getTrailDAO().update(trail, new TrailFavoriteUpdate(notify));
        return trail;
    }

    // endregion

}
