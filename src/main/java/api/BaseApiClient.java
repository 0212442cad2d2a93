package api;

import app.http.LoggingInterceptor;
import app.misc.AppConstants;
import app.sync2.ServerUrls;

import json.k_2;
import json.r_2;

import json.adapter.o_2;
import json.adapter.q_2;

import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import tp.c0_2;
import tp.d0_2;
import tp.y;

import ym.s_2;
import ym.w_2;
import ym.x_2;
import ym.z_2;

/**
 * Each instance builds its own HTTP client and service proxy. Subclasses supply only sign().
 */
public abstract class BaseApiClient<T> {
    public static final String signingKey = AppConstants.SIGNING_KEY;

    public T service;

    public BaseApiClient(Class<T> cls) {
        w_2.b_2 clientBuilder = new w_2.b_2();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        clientBuilder.s = zm.b_2.d(20000L);
        clientBuilder.t = zm.b_2.d(60000L);
        clientBuilder.u = zm.b_2.d(60000L);
        // With the list fixed to HTTP_1_1 alone, every check below passes. The exceptions are only
        // reached if this list changes.
        List asList = Collections.singletonList(x_2.HTTP_1_1);
        ArrayList protocols = new ArrayList(asList);
        if (protocols.contains(x_2.H2_PRIOR_KNOWLEDGE) || protocols.contains(x_2.HTTP_1_1)) {
            if (!protocols.contains(x_2.H2_PRIOR_KNOWLEDGE) || protocols.size() <= 1) {
                if (!protocols.contains(x_2.HTTP_1_0)) {
                    if (!protocols.contains(null)) {
                        // SPDY_3 is dropped without error rather than rejected.
                        protocols.remove(x_2.SPDY_3);
                        clientBuilder.b = Collections.unmodifiableList(protocols);
                        clientBuilder.a(new TokenSigningInterceptor(this));
                        clientBuilder.a(new LoggingInterceptor());
                        y platform = y.a;
                        ArrayList converterFactories = new ArrayList();
                        ArrayList callAdapterFactories = new ArrayList();
                        String url = ServerUrls.baseUrl();
                        // A null base URL fails here with "baseUrl == null".
                        Objects.requireNonNull(url, "baseUrl == null");
                        s_2.a_2 urlBuilder = new s_2.a_2();
                        urlBuilder.c(null, url);
                        s_2 baseUrl = urlBuilder.a();
                        List<String> list = baseUrl.f;
                        // The last path segment must be empty, so the base URL must end with '/'.
                        // A path of /v1/ passes and /v1 throws.
                        if ("".equals(list.get(list.size() - 1))) {
                            callAdapterFactories.add(new up.f_2());
                            // The generic type RealmList<ActivityId> is taken from the
                            // ActivityIdListType subclass, because a plain class literal would
                            // lose the type argument.
                            Type type = new ActivityIdListType().b;
                            db.j_2 gsonBuilder = new db.j_2();
                            db.a_2[] exclusionStrategyArr = {new RealmObjectFieldExclusion()};
                            // Each exclusion strategy is added in turn. Only the one that skips
                            // RealmObject's own fields is registered.
                            for (int i = 0; i < 1; i++) {
                                db.a_2 exclusionStrategy = exclusionStrategyArr[i];
                                gsonBuilder.a = gsonBuilder.a.d(exclusionStrategy);
                            }
                            ActivityIdListAdapter activityIdListAdapter = new ActivityIdListAdapter();
                            boolean z = (Object) activityIdListAdapter instanceof r_2;
                            if (!z && !((Object) activityIdListAdapter instanceof db.m_2)) {
                                boolean z2 = (Object) activityIdListAdapter instanceof k_2;
                            }
                            if ((Object) activityIdListAdapter instanceof k_2) {
                                gsonBuilder.d.put(type, (k_2) (Object) activityIdListAdapter);
                            }
                            if (z || (Object) activityIdListAdapter instanceof db.m_2) {
                                kb.a_2 typeToken = new kb.a_2<>(type);
                                ArrayList factories = gsonBuilder.e;
                                boolean exactType = typeToken.b == typeToken.a;
                                factories.add(new o_2.b_2(activityIdListAdapter, typeToken, exactType));
                            }
                            ArrayList factories = gsonBuilder.e;
                            kb.a_2 typeToken = new kb.a_2<>(type);
                            db.w_2 nullSafeAdapter = q_2.a;
                            factories.add(new gb.r_2(typeToken, activityIdListAdapter));
                            db.i_2 gson = gsonBuilder.a();
                            converterFactories.add(new vp.a_2(gson));
                            w_2 okHttpClient = new w_2(clientBuilder);
                            Executor executor = platform.b();
                            // The configured call adapter factories come before the platform
                            // defaults.
                            ArrayList adapterFactories = new ArrayList(callAdapterFactories);
                            adapterFactories.addAll(platform.a(executor));
                            // Capacity is the one fixed entry, the Gson factories and the platform
                            // defaults.
                            ArrayList converters = new ArrayList(platform.d() + converterFactories.size() + 1);
                            converters.add(new tp.a_2());
                            converters.addAll(converterFactories);
                            converters.addAll(platform.c());
                            d0_2 retrofit = new d0_2(okHttpClient, baseUrl, Collections.unmodifiableList(converters), Collections.unmodifiableList(adapterFactories), executor);
                            // cls must be an interface with no superinterfaces. This is checked
                            // only after the whole client has been built, so a bad class throws
                            // IllegalArgumentException at construction.
                            if (!cls.isInterface()) {
                                throw new IllegalArgumentException("API declarations must be interfaces.");
                            } else if (cls.getInterfaces().length <= 0) {
                                // The service is a dynamic proxy that implements only cls.
                                this.service = (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new c0_2(retrofit, cls));
                            } else {
                                throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
                            }
                        } else {
                            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
                        }
                    } else {
                        throw new IllegalArgumentException("protocols must not contain null");
                    }
                } else {
                    throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocols);
                }
            } else {
                throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: " + protocols);
            }
        } else {
            throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocols);
        }
    }

    /**
     * Receives the original request, the builder used for the outgoing request, and the string to
     * sign. It returns the string the HMAC is computed over.
     */
    public abstract String sign(z_2 request, z_2.a_2 builder, String str);
}
