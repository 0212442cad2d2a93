/*
 * OkHttp interceptor that rebuilds each outgoing request with the app's User-Agent header before
 * passing it down the chain.
 */
package app.di;

import app.misc.AppConstants;

import java.io.IOException;

/**
 * Adds the app's User-Agent header to HTTP requests
 */
public final class UserAgentInterceptor implements okhttp3.Interceptor {

    public static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

    @Override public final okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        final String userAgent   = AppConstants.USER_AGENT;
        final okhttp3.Request request     = chain.request();
        final okhttp3.Request.Builder builder = request.newBuilder();
        // addHeader appends, so a User-Agent already on the request is kept alongside this one.
        builder.addHeader("User-Agent", userAgent);
        return chain.proceed(builder.build());
    }

}
