/*
 * Reads and watches the single stored logged user, which is the LoggedUserDb row whose idDummy is
 * 1, and runs the login and refresh flows against the API. Lookups use the caller's realm when it
 * is open and otherwise fall back to RealmHelper.withRealmResult. The id, premium, nav-pack,
 * logged-in and valid-user checks all build on getLoggedUser. Password login hashes the password
 * and zips the advertising-id info with the push token into credentials. It then hands these to
 * PictureMatcher, with SuccessHandler and MultiHandler attached for success and error.
 */
package app.sync2;

import android.content.Context;

import api.PlainApiClient;
import app.callbacks.MultiHandler;
import app.callbacks2.ResultMapper;
import app.credentials.CredentialsProvider;
import app.misc.CredentialsHelper;
import app.oblarel.RealmHelper;

import com.veldanix.dtomobile.request.UserCredentials;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import notifications.FirebaseTokenStore;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmResults;

import org.koin.java.KoinJavaComponent;

public final class LoggedUserProvider extends BaseDataProvider {

    public static final int DEFAULT_FLAG;

    public static Observable<LoggedUserDb> login(UserCredentials userCredentials, boolean emitOnCurrentThread,
                                             Function<LoggedUserDb, LoggedUserDb> next) {
        Observable request = PlainApiClient.getService().login(userCredentials);
        ResultMapper loginMapper = ResultMapper.mapper4;
        Observable source = request.map(loginMapper);
        // Default schedulers are applied only when the flag is true; the caller's next function is
        // mapped last, after mapper4.
        if (emitOnCurrentThread) {
            source = BaseDataProvider.applyDefaultSchedulers(source);
        }
        return source.map(next);
    }

    public static long getLastUserId() {
        // A null result gives 0, which is also what getUserId returns when no user is stored, so
        // callers cannot tell these two cases apart.
        Long value = RealmHelper.withRealmResult(LoggedUserProvider::getUserId);
        if (value != null) {
            return value;
        } else {
            return 0;
        }
    }

    public static long getUserId(Realm realm) {
        LoggedUserDb loggedUser = getLoggedUser(realm);
        if (loggedUser == null || loggedUser.getUser() == null) {
            return 0;
        }
        return loggedUser.getUser().getId();
    }

    public static LoggedUserDb getLoggedUser(Realm realm) {
        // A null or closed realm goes straight to the fallback. A query exception is reported and
        // also falls through to the fallback, which runs the same query in its own realm.
        if (realm != null && !realm.isClosed()) {
            try {
                // findFirst returns null when no logged user is stored.
                return realm.where(LoggedUserDb.class)
                        .equalTo("idDummy", 1)
                        .findFirst();
            } catch (Exception e) {
                AndroidUtils.reportException(e, true);
            }
        }
        return (LoggedUserDb) RealmHelper.withRealmResult(
                fallbackRealm -> fallbackRealm.where(LoggedUserDb.class).equalTo("idDummy", 1).findFirst());
    }

    public static Flowable<LoggedUserDb> observeLoggedUser(Realm realm) {
        RealmResults<LoggedUserDb> users = realm.where(LoggedUserDb.class)
                .equalTo("idDummy", 1)
                .findAll();
        // Empty results give the NULL_USER sentinel, not null.
        return users.asFlowable().map(results -> results.isEmpty() ? LoggedUserDb.NULL_USER : results.first());
    }

    public static Flowable<Boolean> observeLoggedInState(Realm realm) {
        RealmResults<LoggedUserDb> users = realm.where(LoggedUserDb.class)
                .equalTo("idDummy", 1)
                .findAll();
        // Results are kept once loaded, then mapped to the logged-in flag.
        return users.asFlowable()
                .filter(RealmResults::isLoaded)
                .map(results -> results.size() == 1);
    }

    public static boolean hasPremiumFeatures(Realm realm) {
        LoggedUserDb user = getLoggedUser(realm);
        return user != null && user.hasPremiumFeatures();
    }

    public static boolean hasNavPack(Realm realm) {
        LoggedUserDb user = getLoggedUser(realm);
        return user != null && user.hasSomeNavPack();
    }

    /**
     * Whether a logged-out user gets the paywall's sign-up wall instead of the login chooser. The
     * flag lives in the app preferences; MainActivity clears it when the first-open chooser returns.
     */
    public static boolean isPaywallEnabled() {
        // A missing key reads as false.
        return com.veldanix.wikilocandroid.AppDependencies.INSTANCE.getSharedPreferences().getBoolean("prefsSignUpWall", false);
    }

    public static boolean isLoggedIn() {
        Context context = VeldanixApp.getAppContext();
        // Before the app context exists, the method answers true without touching the realm.
        if (context == null) {
            return true;
        }
        // A missing user and an unvalidated user both give false.
        return Boolean.TRUE == RealmHelper.withRealmResult(realm -> {
            LoggedUserDb user = getLoggedUser(realm);
            return user != null && user.isValidated();
        });
    }

    public static Observable<LoggedUserDb> loginWithPassword(String userName, String password,
                                                         CredentialsProvider credentialsProvider, FirebaseTokenStore tokenStore) {
        String encPassword;
        // A null password becomes an empty string without hashing. The same encPassword then goes
        // to the credentials, the matcher and the error handler.
        if (password == null) {
            encPassword = "";
        } else {
            encPassword = CredentialsHelper.hashPassword(password);
        }

        final UserCredentials userCredentials = CredentialsHelper.createCredentials(userName, encPassword);
        // zip waits for both the advertising-id info and the token before combining them with the
        // credentials; if either source fails, the Single fails and so does the login.
        Single credentialsObs = Single.zip(
                credentialsProvider.fetchAdvertisingIdInfo(),
                tokenStore.fetchToken(),
                new ItemClickHandler(userCredentials));

        PictureMatcher matcher = new PictureMatcher(userName, encPassword, 0);
        Observable loginObs = credentialsObs.flatMapObservable(matcher);
        SuccessHandler successHandler = SuccessHandler.INSTANCE;
        // doOnNext and doOnError only add side effects; the emitted user and any error pass
        // through unchanged.
        Observable obs = loginObs.doOnNext(successHandler);
        MultiHandler errorHandler = new MultiHandler(encPassword, userName, 0);
        return obs.doOnError(errorHandler);
    }

    public static Observable<LoggedUserDb> refreshLoggedUser(boolean currentThread) {
        // The token store is looked up from Koin on every call.
        FirebaseTokenStore tokenStore = (FirebaseTokenStore) KoinJavaComponent.get(FirebaseTokenStore.class);
        Observable obs = tokenStore.fetchToken()
                .flatMapObservable(new ActivityFactory(currentThread));
        if (currentThread) {
            obs = BaseDataProvider.applyDefaultSchedulers(obs);
        }
        return obs;
    }

    public static LoggedUserDb getValidLoggedUser(Realm realm) {
        LoggedUserDb user = getLoggedUser(realm);

        // A user counts as valid only with a non-empty token and an attached user object;
        // otherwise null is returned.
        if (user != null
                && user.getToken() != null
                && user.getToken().length() > 0
                && user.getUser() != null) {
            return user;
        } else {
            return null;
        }
    }

    public static Long getCachedUserId() {
        return RealmHelper.withRealmResult(realm -> {
            LoggedUserDb user = getLoggedUser(realm);
            // This returns null, not 0, when there is no user, unlike getLastUserId.
            return user == null || user.getUser() == null ? null : user.getUser().getId();
        });
    }

    public static boolean hasValidUser(Realm realm) {
        return null != getValidLoggedUser(realm);
    }

    public static LoggedUserDb detachLoggedUser(LoggedUserDb user) {
        // The user from the login answer is stored as the logged user first, as the password login
        // stores it (SuccessHandler), and the stored copy is handed back detached from the realm.
        return RealmHelper.withRealmResult(realm -> {
            // Kind 0 also syncs the user's favourite lists into this realm before storing the
            // user.
            realm.executeTransaction(new DbUpdateTransaction(user, 0));
            return realm.copyFromRealm(getLoggedUser(realm));
        });
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
