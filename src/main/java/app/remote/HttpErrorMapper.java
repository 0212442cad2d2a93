package app.remote;

import retrofit2.HttpException;

import ei.k_2;
import ii.h_2;
import tp.Response;

/**
 * Turns some non-successful Responses into errors. Values that aren't a Response, and Responses
 * passing a(), are emitted unchanged.
 */
public final class HttpErrorMapper implements h_2 {
    public final boolean retryOnUnauthorized;
    public final boolean ignoreNotFound;

    @Override
    public final Object apply(Object value) {
        boolean retryOnUnauthorized = this.retryOnUnauthorized;
        boolean ignoreNotFound = this.ignoreNotFound;
        if (value instanceof Response) {
            Response response = (Response) value;
            if (!response.a()) {
                int code = response.a.s;
                // 440 is always turned into an error
                if (440 == code) {
                    return k_2.b(new HttpException(response));
                }
                // Example: with both flags true, a 404 passes through as a value and a 500 becomes
                // an error. With retryOnUnauthorized false, only 440 becomes an error.
                if (retryOnUnauthorized && (!ignoreNotFound || code != 404)) {
                    return k_2.b(new HttpException(response));
                }
            }
        }
        return k_2.e(value);
    }

    public HttpErrorMapper(boolean retryOnUnauthorized, boolean ignoreNotFound) {
        this.retryOnUnauthorized = retryOnUnauthorized;
        this.ignoreNotFound = ignoreNotFound;
    }
}
