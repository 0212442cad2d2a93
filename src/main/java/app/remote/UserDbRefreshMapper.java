/*
 * Maps a logged user to a Maybe. With the refresh flag set, it invokes the stored api call and
 * passes each result through HttpErrorMapper; otherwise it completes empty without calling
 * anything.
 */
package app.remote;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UserDbRefreshMapper implements Function {

    public final boolean refreshFlag;
    public final Function0 apiCall;
    public final LoggedRequestHelper repository;

    @Override
    public final Object apply(Object user) {
        LoggedUserDb loggedUserDb = (LoggedUserDb) user;
        Intrinsics.checkNotNullParameter(apiCall, "$apiCall");
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Intrinsics.checkNotNullParameter(loggedUserDb, "it");
        if (refreshFlag) {
            // With flags true and false, every non-successful Response, 404 included, becomes an
            // HttpException.
            return ((Maybe) apiCall.invoke()).flatMap(new HttpErrorMapper(true, false));
        }
        return Maybe.empty();
    }

    public UserDbRefreshMapper(boolean refreshFlag, Function0 apiCall, LoggedRequestHelper repository) {
        this.refreshFlag = refreshFlag;
        this.apiCall = apiCall;
        this.repository = repository;
    }
}
