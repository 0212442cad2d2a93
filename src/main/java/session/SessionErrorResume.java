package session;

import app.sync2.LoggedUserProvider;

import com.veldanix.wikilocandroid.data.BaseDataProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.HttpException;

/**
 * When a request fails because the session expired (HTTP 401 or 440) and a user is logged in, logs
 * the user in again and repeats the request once; any other error goes on unchanged.
 */
public final class SessionErrorResume implements Function<Throwable, ObservableSource<Object>> {

    private final BaseDataProvider.ObservableSupplier<?> client;

    public SessionErrorResume(BaseDataProvider.ObservableSupplier<?> client) {
        this.client = client;
    }

    @Override
    public ObservableSource<Object> apply(Throwable error) {
        if (isSessionError(error) && LoggedUserProvider.isLoggedIn()) {
            return LoggedUserProvider.refreshLoggedUser(false)
                    .take(1)
                    .flatMap(user -> (Observable<Object>) (Observable<?>) client.getObservable());
        }
        return Observable.error(error);
    }

    private static boolean isSessionError(Throwable error) {
        return error instanceof HttpException
                && (((HttpException) error).code() == 401 || ((HttpException) error).code() == 440);
    }
}
