/*
 * Builds the HTTP stack behind a Retrofit service: OkHttp with fixed timeouts and HTTP/1.1 only, a
 * Gson set up for Realm types, and RxJava2 call adapters. Subclasses choose the service interface
 * and implement sign, which TokenSigningInterceptor calls on every request to extend the string
 * being signed and to add headers.
 */
package api;

import app.http.LoggingInterceptor;
import app.misc.AppConstants;
import app.sync2.ServerUrls;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiClient<T> {
    public static final String signingKey = AppConstants.SIGNING_KEY;

    public T service;

    public BaseApiClient(Class<T> cls) {
        // The signing interceptor is added before logging, so the logging interceptor sees the
        // request with the signature headers already set.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(new TokenSigningInterceptor(this))
                .addInterceptor(new LoggingInterceptor())
                .build();
        // The adapter is keyed by this exact generic type, so it applies to RealmList<ActivityId>
        // and not to other RealmLists.
        Type type = new ActivityIdListType().getType();
        // Only the exclusion that skips RealmObject's own fields is registered.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new RealmObjectFieldExclusion())
                .registerTypeAdapter(type, new ActivityIdListAdapter())
                .create();
        // A null base URL fails with "baseUrl == null"; the base URL must end with '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ServerUrls.baseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        // cls must be an interface with no superinterfaces, or this throws
        // IllegalArgumentException.
        this.service = retrofit.create(cls);
    }

    /**
     * Returns the string to be HMAC-signed; implementations may append to stringToSign and set
     * headers on builder.
     */
    public abstract String sign(Request request, Request.Builder builder, String stringToSign);
}
