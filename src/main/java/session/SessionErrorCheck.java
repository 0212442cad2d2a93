package session;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Passes results on, except an unsuccessful HTTP response, which becomes an HttpException so that
 * the session error handling after it sees it.
 */
public final class SessionErrorCheck implements Function<Object, ObservableSource<Object>> {

    @Override
    public ObservableSource<Object> apply(Object result) {
        if (result instanceof Response && !((Response<?>) result).isSuccessful()) {
            return Observable.error(new HttpException((Response<?>) result));
        }
        return Observable.just(result);
    }
}
