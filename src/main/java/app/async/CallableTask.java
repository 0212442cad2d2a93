package app.async;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import app.signin.AppAuthResultHandler;

import app.refcache.x_2;

import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import jm.b0_2;

import net.openid.appauth.AuthorizationManagementActivity;

import p.d_2;

import kotlin.jvm.internal.Intrinsics;

import um.e;
import um.g_2;

/**
 * Serves two unrelated jobs picked by kind. The owner and argument are cast to the types that kind
 * expects, so a mismatched pair fails with ClassCastException inside call().
 */
public final class CallableTask implements Callable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public CallableTask(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws ImageScalingHelper.Error {
        // Only kind 0 scales an image; every other kind value falls through to building the
        // authorization intent.
        switch (this.kind) {
            case 0:
                ImageScalingHelper helper = (ImageScalingHelper) this.owner;
                Uri $imageUri = (Uri) this.argument;
                Intrinsics.checkNotNullParameter(helper, "this$0");
                Intrinsics.checkNotNullParameter($imageUri, "$uri");
                return helper.scaleImage($imageUri);
            default:
        }
        AppAuthResultHandler appAuthResultHandler = (AppAuthResultHandler) this.owner;
        OAuthFlow $data = (OAuthFlow) this.argument;
        Intrinsics.checkNotNullParameter(appAuthResultHandler, "this$0");
        Intrinsics.checkNotNullParameter($data, "$data");
        // When a readyLatch exists, the request is built only after it is released. An interrupt
        // ends the wait early, and the build then goes on as if the latch had opened.
        try {
            CountDownLatch readyLatch = appAuthResultHandler.readyLatch;
            if (readyLatch != null) {
                readyLatch.await();
            }
        } catch (InterruptedException ignored) {
            // Ignore the exception and continue
        }
        net.openid.appauth.a_2 configuration = new net.openid.appauth.a_2($data.getAuthorizationEndpoint(), $data.getTokenEndpoint(), null, null);

        e.a_2 aurbuilder = new e.a_2(configuration, $data.getClientId(), $data.getResponseType(), $data.getRedirectUri());
        String parsedScopes = $data.getScope();
        // A null or empty scope leaves the request without scopes. Otherwise scopes split on runs
        // of spaces, e.g. "openid  profile" gives two entries.
        if (TextUtils.isEmpty(parsedScopes)) {
            aurbuilder.e = null;
        } else {
            String[] scopeArray = parsedScopes.split(" +");
            aurbuilder.e = b0_2.o(Arrays.asList(scopeArray == null ? new String[0] : scopeArray));
        }
        // The state value depends on the handler's locale. A null state is passed through as no
        // state, while a non-null one goes through a non-empty check first.
        String state = $data.getState(appAuthResultHandler.locale);
        if (state != null) {
            x_2.c(state, "state cannot be empty if defined");
        }
        aurbuilder.f = state;
        String responseMode = $data.getResponseMode();
        if (responseMode != null) {
            x_2.g(responseMode, "responseMode must not be empty");
            aurbuilder.k = responseMode;
        }
        if ($data.getAvoidCodeVerifier()) {
            aurbuilder.a(null);
        }
        e request = new e(aurbuilder.a, aurbuilder.b, aurbuilder.c, aurbuilder.d, null, null, null, null, aurbuilder.e, aurbuilder.f, aurbuilder.g, aurbuilder.h, aurbuilder.i, aurbuilder.j, aurbuilder.k, null, null, Collections.unmodifiableMap(new HashMap<>(aurbuilder.l)));
        g_2 browserSelector = appAuthResultHandler.flowState;
        Intent intent = null;
        // Without flowState no intent is built, and the null check at the end throws.
        if (browserSelector != null) {
            d_2 browserSession = appAuthResultHandler.pendingError.get();
            // A disposed selector, or one with no chosen browser, throws before any intent is
            // created.
            if (browserSelector.d) {
                throw new IllegalStateException("Service has been disposed and rendered inoperable");
            }
            if (browserSelector.c == null) {
                throw new ActivityNotFoundException();
            }
            Uri requestUri = request.d();
            Intent browserIntent;
            // With c.d set, the session's prepared intent is reused; otherwise a plain VIEW intent
            // is used. Either way it is pinned to the chosen package and carries the request URI.
            if (browserSelector.c.d) {
                browserIntent = browserSession.a;
            } else {
                browserIntent = new Intent("android.intent.action.VIEW");
            }
            browserIntent.setPackage(browserSelector.c.a);
            browserIntent.setData(requestUri);
            xm.a_2.a("Using %s as browser for auth, custom tab = %s", browserIntent.getPackage(), browserSelector.c.d.toString());
            Context context = browserSelector.a;
            int ignored = AuthorizationManagementActivity.R;
            // The browser intent is wrapped in an AuthorizationManagementActivity intent. The
            // completion and cancel intents are left null.
            intent = new Intent(context, AuthorizationManagementActivity.class);
            intent.putExtra("authIntent", browserIntent);
            intent.putExtra("authRequest", request.a());
            intent.putExtra("authRequestType", "authorization");
            intent.putExtra("completeIntent", (Parcelable) null);
            intent.putExtra("cancelIntent", (Parcelable) null);
        }
        if (intent == null) {
            throw new IllegalStateException("the returned intent must not be null!");
        } else {
            return intent;
        }
    }
}
