/*
 * RxJava function that maps the logged user's id to a deferred lookup of a stored trail list. The
 * result is wrapped in Optional because a Single cannot emit null.
 */
package app.trail.list;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.Optional;

import app.db.update.TrailListRepository;

public final class UserQueryMapper implements Function {

    public final TrailListDataSource.TrailListDataSourceImpl owner;
    public final int limit;

    @Override    
    public final Object apply(Object loggedUserId) {
        TrailListRepository repository = owner.trailListRepository;
        // The cast to int keeps only the low 32 bits, so an id of 4294967301 becomes 5.
        int userId = (int) ((Long) loggedUserId).longValue();
        // Checked here, so a missing repository fails when apply runs rather than later inside the
        // callable.
        Objects.requireNonNull(repository);
        // The stored list with this id of the logged user, or empty.
        return Single.fromCallable(() -> Optional.ofNullable(repository.findList(limit, userId)));
    }

    public UserQueryMapper(TrailListDataSource.TrailListDataSourceImpl owner, int limit) {
        this.owner = owner;
        this.limit = limit;
    }
    
}
