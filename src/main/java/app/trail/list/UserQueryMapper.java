package app.trail.list;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import java.util.Objects;

import app.db.update.TrailLookupCall;
import app.db.update.UserRepository2;

public final class UserQueryMapper implements Function {

    public final TrailListDataSource.TrailListDataSourceImpl owner;
    public final int limit;

    @Override    
    public final Object apply(Object loggedUserId) {
        UserRepository2 repository = owner.trailListRepository;
        // The Long id is narrowed to int, so ids outside the int range lose their high bits.
        int userId = (int) ((Long) loggedUserId).longValue();
        Objects.requireNonNull(repository);
        return Single.fromCallable(new TrailLookupCall(repository, limit, userId));
    }

    public UserQueryMapper(TrailListDataSource.TrailListDataSourceImpl owner, int limit) {
        this.owner = owner;
        this.limit = limit;
    }
    
}
