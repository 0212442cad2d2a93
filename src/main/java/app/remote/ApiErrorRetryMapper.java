/*
 * Maps an error from an Rx stream to a Maybe, for use as an error-handling function. A throwable
 * that is an HttpException with status 401 or 440 leads to a fresh call of the helper's
 * fetchOrCache with the stored api call and refresh flag. Any other throwable is passed on
 * unchanged as Maybe.error.
 */
package app.remote;

import java.util.Objects;

import app.sync2.LoggedUserProvider;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import retrofit2.HttpException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ApiErrorRetryMapper implements Function {
    public final LoggedRequestHelper repository;
    public final Function0 apiCall;
    public final boolean refreshOnError;

    @Override
    public final Object apply(Object error) {
        LoggedRequestHelper repository = this.repository;
        Function0 apiCall = this.apiCall;
        boolean refreshOnError = this.refreshOnError;
        Throwable th = (Throwable) error;
        Intrinsics.checkNotNullParameter(repository, "this$0");
        Intrinsics.checkNotNullParameter(apiCall, "$apiCall");
        Intrinsics.checkNotNullParameter(th, "throwable");
        Objects.toString(th);
        boolean isSessionError = false;
        if (th instanceof HttpException) {
            int code = ((HttpException) th).code();
            // Example: a 401 or 440 sets the flag, while a 403, a 500 or a throwable that is not
            // an HttpException, such as an IOException, leaves it false.
            if (440 == code || code == 401) {
                isSessionError = true;
            }
        }
        // A session error is retried only while a user is logged in
        return isSessionError ? LoggedUserProvider.isLoggedIn() ? repository.fetchOrCache(apiCall, refreshOnError) : Maybe.error(th) : Maybe.error(th);
    }

    public ApiErrorRetryMapper(LoggedRequestHelper repository, Function0 apiCall, boolean refreshOnError) {
        this.repository = repository;
        this.apiCall = apiCall;
        this.refreshOnError = refreshOnError;
    }
}
