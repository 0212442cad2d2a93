/*
 * A Callable that answers, as a Boolean, whether a cached trail counts as the logged user's own.
 * It needs a logged user and a trail found by id whose detail flag is set. The answer is then TRUE
 * when the trail's author has the logged user's id, or when the trail has no author and a negative
 * id.
 */
package app.db.update;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;

import java.util.concurrent.Callable;

public final class IsOwnTrailCallable implements Callable {

    // region Properties

    public final LoggedUserDb loggedUser;
    public final TrailRepository repository;
    public final long trailId;

    // endregion

    // region Constructors

    public IsOwnTrailCallable(LoggedUserDb loggedUser, TrailRepository repository, long trailId) {
        this.loggedUser = loggedUser;
        this.repository = repository;
        this.trailId = trailId;
    }

    // endregion

    // region Instance methods

    @Override // java.util.concurrent.Callable
    public final Object call() {
        LoggedUserDb loggedUserDb = this.loggedUser;
        TrailRepository repository = this.repository;
        long trailId = this.trailId;
        // Without a logged user, or when the trail is missing or lacks its detail flag, the answer
        // is FALSE.
        if (loggedUserDb != null) {
            TrailDb trail = repository.getTrailDAO().findById(trailId);
            if (trail != null && trail.isFlagDetail()) {
                // a trail without author and with a negative id has not been uploaded yet, so it is the user's own
                if (trail.getAuthor() != null || trail.getId() >= 0L) {
                    UserDb author = trail.getAuthor();
                    // Example: author id 7 with logged user id 7 gives TRUE; author id 7 with user
                    // id 9, or no author with trail id 12, gives FALSE.
                    if (!(author != null && author.getId() == loggedUserDb.getUser().getId())) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    // endregion

}
