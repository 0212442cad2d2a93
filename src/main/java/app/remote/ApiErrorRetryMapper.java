package app.remote;

import com.veldanix.wikilocandroid.data.BaseDataProvider;

import java.util.Objects;

import app.sync2.LoggedUserProvider;
import ei.k_2;
import ii.h_2;
import retrofit2.HttpException;
import app.functions.Function0;
import uj.Intrinsics;

/**
 * Decides what follows a failed call: a session error retries through fetchOrCache, and anything
 * else is passed on as an error.
 */
public final class ApiErrorRetryMapper implements h_2 {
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
        int level = BaseDataProvider.logLevel;
        boolean isSessionError = false;
        if (th instanceof HttpException) {
            int code = ((HttpException) th).e;
            // Both 401 and 440 count as session errors. Any other status, or a throwable that
            // isn't an HttpException, is never retried.
            if (440 == code || code == 401) {
                isSessionError = true;
            }
        }
        // A session error is retried only while a user is logged in
        return isSessionError ? LoggedUserProvider.isLoggedIn() ? repository.fetchOrCache(apiCall, refreshOnError) : k_2.b(th) : k_2.b(th);
    }

    public ApiErrorRetryMapper(LoggedRequestHelper repository, Function0 apiCall, boolean refreshOnError) {
        this.repository = repository;
        this.apiCall = apiCall;
        this.refreshOnError = refreshOnError;
    }
}
