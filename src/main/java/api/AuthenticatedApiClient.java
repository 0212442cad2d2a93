/*
 * Supplies a VeldanixApi service whose requests carry the logged-in user's token. When
 * TokenSigningInterceptor calls sign, the token is read from the default Realm, appended to the
 * string to sign and sent as a Bearer Authorization header.
 */
package api;

import android.text.TextUtils;

import app.sync2.LoggedUserProvider;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import io.realm.Realm;

import okhttp3.Request;

public final class AuthenticatedApiClient extends BaseApiClient<VeldanixApi> {
    public static AuthenticatedApiClient instance;

    public AuthenticatedApiClient() {
        super(VeldanixApi.class);
    }

    public static VeldanixApi getService() {
        // The first call builds the client; later calls reuse its service.
        if (instance == null) {
            instance = new AuthenticatedApiClient();
        }
        return instance.service;
    }

    @Override
    public final String sign(Request request, Request.Builder builder, String stringToSign) {
        String token;
        Realm defaultInstance = Realm.getDefaultInstance();
        try {
            token = null;
            try {
                LoggedUserDb loggedUser = LoggedUserProvider.getLoggedUser(defaultInstance);
                if (loggedUser != null) {
                    token = loggedUser.getToken();
                }
            } catch (Exception e) {
                AndroidUtils.reportException(e, true);
            }
        } finally {
            // The Realm is closed even if the lookup throws; only the token string outlives it.
            defaultInstance.close();
        }
        if (!TextUtils.isEmpty(token)) {
            stringToSign = stringToSign + token;
            builder.header("Authorization", "Bearer " + token);
        } else {
            // Without a token the request still proceeds, signed over URL and body alone, and the
            // missing user is reported along with the URL.
            AndroidUtils.reportException(new RuntimeException(new StringBuilder("api call need token without logged user ").append(request.url().toString()).toString()), true);
        }
        return stringToSign;
    }
}
