package app.di;

import app.misc.UserAgent;

import java.io.IOException;

/**
 * Adds the app's User-Agent header to HTTP requests
 */
public final class UserAgentInterceptor implements ym.t_2 {

    public static final UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

    /**
     * Builds a new request from the incoming one with the User-Agent header set, then passes it on
     * down the chain.
     */
    @Override public final ym.e0_2 a(ym.t_2.a_2 chain) throws IOException {
        final cn.f_2 realChain   = (cn.f_2) chain;
        final String userAgent   = UserAgent.value;
        final ym.z_2 request     = realChain.f;
        final ym.z_2.a_2 builder = new ym.z_2.a_2(request);
        builder.c.a("User-Agent", userAgent);
        return realChain.a(builder.a());
    }

}
