/*
 * Meant as a flatMap step: every value comes back wrapped in a Maybe, either as Maybe.just or as
 * Maybe.error holding an HttpException built from the failed Response.
 */
package app.remote;

import retrofit2.HttpException;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;
import retrofit2.Response;

/**
 * Turns some non-successful Responses into errors. Values that aren't a Response, and Responses
 * passing isSuccessful(), are emitted unchanged.
 */
public final class HttpErrorMapper implements Function {
    public final boolean retryOnUnauthorized;
    /**
     * Only consulted when retryOnUnauthorized is true.
     */
    public final boolean ignoreNotFound;

    @Override
    public final Object apply(Object value) {
        boolean retryOnUnauthorized = this.retryOnUnauthorized;
        boolean ignoreNotFound = this.ignoreNotFound;
        if (value instanceof Response) {
            Response response = (Response) value;
            if (!response.isSuccessful()) {
                int code = response.code();
                // 440 is always turned into an error
                if (440 == code) {
                    return Maybe.error(new HttpException(response));
                }
                // Example: with both flags true, a 404 passes through as a value and a 500 becomes
                // an error. With retryOnUnauthorized false, every failure other than 440 passes
                // through.
                if (retryOnUnauthorized && (!ignoreNotFound || code != 404)) {
                    return Maybe.error(new HttpException(response));
                }
            }
        }
        return Maybe.just(value);
    }

    public HttpErrorMapper(boolean retryOnUnauthorized, boolean ignoreNotFound) {
        this.retryOnUnauthorized = retryOnUnauthorized;
        this.ignoreNotFound = ignoreNotFound;
    }
}
