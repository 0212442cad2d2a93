package com.veldanix.wikilocandroid.view.activities;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import api.PlainApiClient;
import app.credentials.CredentialsProvider;
import app.dialogs2.VeldanixDialogFragment;
import app.logout.LogoutHandler;
import app.misc.CredentialsHelper;
import app.misc.ImageSizes;
import app.oblarel.RealmHelper;
import app.recording.RecordingManager;
import app.sync2.LoggedUserProvider;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.veldanix.dtomobile.request.UserCreate;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.GoogleOAuthFlow;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthLoginDataSource;
import app.viewmodel.RealmFactory;
import com.veldanix.wikilocandroid.AccountSession;

import notifications.FirebaseTokenStore;
import oauth.OAuthLoginViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import stubserver.StubServer;

import static com.veldanix.wikilocandroid.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a password (the login screen's call), OAuth login, and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    @Before
    public void setUp() {
        // a fresh server and an empty store, with nobody logged in
        AccountSession.INSTANCE.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** The stored logged user's token, user name and hashed password, or null. */
    static String[] loggedUser() {
        return RealmHelper.withRealmResult(realm -> {
            LoggedUserDb u = LoggedUserProvider.getLoggedUser(realm);
            return u == null ? null : new String[]{u.getToken(), u.getUserName(), u.getHashPwd()};
        });
    }

    static Object[] logIn(String user, String password) throws InterruptedException {
        Object[] result = new Object[1];
        LoggedUserProvider.loginWithPassword(user, password,
                        KoinJavaComponent.get(CredentialsProvider.class), KoinJavaComponent.get(FirebaseTokenStore.class))
                .subscribe(u -> result[0] = u, e -> result[0] = e);
        waitFor("the login answer", () -> result[0] != null);
        return result;
    }

    @Test
    public void logInAndLogOut() throws Exception {
        PlainApiClient.getService().createUser(new UserCreate("ann", CredentialsHelper.hashPassword("secret123"),
                "ann@example.com", ImageSizes.getBigAvatarSize())).blockingFirst();

        // a wrong password: 401, nothing stored
        Object wrong = logIn("ann@example.com", "wrong")[0];
        assertTrue(wrong instanceof HttpException);
        assertEquals(401, ((HttpException) wrong).code());
        assertNull(loggedUser());

        // the right one: the user is stored with its token and the name and hash to log in again
        Object right = logIn("ann@example.com", "secret123")[0];
        assertTrue(right instanceof LoggedUserDb);
        String[] stored = loggedUser();
        assertNotNull(stored[0]);
        assertEquals("ann@example.com", stored[1]);
        assertEquals(CredentialsHelper.hashPassword("secret123"), stored[2]);

        // log out: the stored user is gone
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] finished = {false};
        new LogoutHandler(activity).logout(() -> finished[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the logout", () -> finished[0]);
        assertNull(loggedUser());
        assertFalse(LoggedUserProvider.isLoggedIn());

        // log out refused while recording: a dialog, the user stays
        logIn("ann", "secret123");
        finished[0] = false;
        RecordingManager.getInstance().startRecording(1);
        shadowOf(Looper.getMainLooper()).idle();
        new LogoutHandler(activity).logout(() -> finished[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View refused = dialog(activity).requireView();
        assertEquals("Recording in progress", ((android.widget.TextView) refused.findViewById(com.veldanix.wikilocandroid.R.id.loginProgressDialog_title)).getText().toString());
        assertEquals("Stop the recording before you log out.", ((android.widget.TextView) refused.findViewById(com.veldanix.wikilocandroid.R.id.txtDialogMessage)).getText().toString());
        assertFalse(finished[0]);
        assertEquals("ann", loggedUser()[1]);
        RecordingManager.getInstance().stopRecording(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oauthLoginFailures() throws Exception {
        OAuthLoginViewModel vm = KoinJavaComponent.get(OAuthLoginViewModel.class, null,
                () -> org.koin.core.parameter.ParametersHolderKt.parametersOf(
                        new OAuthLoginDataSource.Default(new RealmFactory.DefaultRealmFactory())));
        List<Object> events = new ArrayList<>();
        vm.getLoginEvents().subscribe(events::add);
        vm.getSignupEvents().subscribe(events::add);
        GoogleOAuthFlow flow = new GoogleOAuthFlow(org.robolectric.RuntimeEnvironment.getApplication());

        // what the sign-in gave is not a Google account: authorization failed
        vm.startOAuthFlow(flow);
        vm.loginWithCredentials("not an account");
        Object last = events.get(events.size() - 1);
        assertTrue(last instanceof OAuthLoginViewModel.LoginEvent.AuthorizationFailed);
        assertEquals(flow.getUiMessages().getOauthAuthorizationFailed(),
                ((OAuthLoginViewModel.LoginEvent.AuthorizationFailed) last).getErrorCode());
        assertNull(vm.getOauthFlow());

        // the server refuses the Google token: the sign-in is rolled back and the login failed
        events.clear();
        vm.startOAuthFlow(flow);
        vm.loginWithCredentials(GoogleSignInAccount.createDefault());
        waitFor("the login answer", () -> vm.getOauthFlow() == null);
        assertTrue(events.toString(), events.stream().anyMatch(e -> e instanceof OAuthLoginViewModel.SignupEvent.AuthRollbackNeeded
                && ((OAuthLoginViewModel.SignupEvent.AuthRollbackNeeded) e).getAuthRollbackNeeded()));
        Object failed = events.get(events.size() - 1);
        assertTrue(events.toString(), failed instanceof OAuthLoginViewModel.LoginEvent.LoginFailed
                || failed instanceof OAuthLoginViewModel.LoginEvent.SignupRequired);
    }

    static VeldanixDialogFragment dialog(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof VeldanixDialogFragment) {
                return (VeldanixDialogFragment) f;
            }
        }
        return null;
    }
}
