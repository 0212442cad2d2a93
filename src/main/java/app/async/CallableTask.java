package app.async;

import android.content.Intent;
import android.net.Uri;

import app.signin.AppAuthResultHandler;

import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthFlow;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import androidx.browser.customtabs.CustomTabsIntent;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import kotlin.jvm.internal.Intrinsics;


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
                return helper.prepareUploadUri($imageUri);
            default:
        }
        AppAuthResultHandler appAuthResultHandler = (AppAuthResultHandler) this.owner;
        OAuthFlow $data = (OAuthFlow) this.argument;
        Intrinsics.checkNotNullParameter(appAuthResultHandler, "this$0");
        Intrinsics.checkNotNullParameter($data, "$data");
        // When a readyLatch exists, the request is built only after it is released. An interrupt
        // ends the wait early, keeps the interrupt status and stops the build.
        try {
            CountDownLatch readyLatch = appAuthResultHandler.getReadyLatch();
            if (readyLatch != null) {
                readyLatch.await();
            }
        } catch (InterruptedException ignored) {
            // Keep the interrupt status and stop
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while waiting for the handler", ignored);
        }
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration($data.getAuthorizationEndpoint(), $data.getTokenEndpoint(), null, null);

        AuthorizationRequest.Builder aurbuilder = new AuthorizationRequest.Builder(configuration, $data.getClientId(), $data.getResponseType(), $data.getRedirectUri());
        // A null or empty scope leaves the request without scopes. Otherwise scopes split on runs
        // of spaces, e.g. "openid  profile" gives two entries.
        aurbuilder.setScope($data.getScope());
        // The state value depends on the handler's locale. A null state is passed through as no
        // state, while a non-null one must not be empty.
        aurbuilder.setState($data.getState(appAuthResultHandler.getLocale()));
        String responseMode = $data.getResponseMode();
        if (responseMode != null) {
            aurbuilder.setResponseMode(responseMode);
        }
        if ($data.getAvoidCodeVerifier()) {
            aurbuilder.setCodeVerifier(null);
        }
        AuthorizationRequest request = aurbuilder.build();
        AuthorizationService browserSelector = appAuthResultHandler.getFlowState();
        Intent intent = null;
        // Without flowState no intent is built, and the null check at the end throws. A disposed
        // service, or one with no chosen browser, throws before any intent is created. The browser
        // intent, pinned to the chosen browser and carrying the request URI, is wrapped in an
        // AuthorizationManagementActivity intent.
        if (browserSelector != null) {
            CustomTabsIntent browserSession = appAuthResultHandler.getPendingError().get();
            intent = browserSelector.getAuthorizationRequestIntent(request, browserSession);
        }
        if (intent == null) {
            throw new IllegalStateException("the returned intent must not be null!");
        } else {
            return intent;
        }
    }
}
