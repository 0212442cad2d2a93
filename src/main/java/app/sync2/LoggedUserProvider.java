package app.sync2;

import android.content.Context;

import api.PlainApiClient;
import app.callbacks.MultiHandler;
import app.callbacks2.ApiResultMapper;
import app.callbacks2.ProviderFunctions;
import app.callbacks2.ResultMapper;
import app.callbacks2.UserIdMapper;
import app.credentials.CredentialsProvider;
import app.misc.CredentialsHelper;
import app.oblarel.RealmHelper;
import app.runnables.Functions;
import app.tasks.RealmFunction;

import com.veldanix.dtomobile.request.UserCredentials;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import notifications.FirebaseTokenStore;

import io.realm.Realm;
import io.realm.RealmResults;

public final class LoggedUserProvider extends BaseDataProvider {

    public static final int DEFAULT_FLAG;

    /**
     * Login response goes through the login mapper, then through next.
     */
    public static ei.o_2<LoggedUserDb> login(UserCredentials userCredentials, boolean emitOnCurrentThread,
                                             ii.h_2<LoggedUserDb, LoggedUserDb> next) {
        ei.o_2 request = PlainApiClient.getService().login(userCredentials);
        ResultMapper loginMapper = ResultMapper.LOGIN_RESULT;
        ei.o_2 source = new ri.f0_2<>(request, loginMapper);
        // Default schedulers are applied only when this flag is true.
        if (emitOnCurrentThread) {
            source = BaseDataProvider.applyDefaultSchedulers(source);
        }
        return new ri.f0_2<>(source, next);
    }

    /**
     * Returns 0 when no user id is stored.
     */
    public static long getLastUserId() {
        Long value = (Long) RealmHelper.withRealmResult(ResultMapper.USER_ID);
        if (value != null) {
            return (long) value;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 when there is no logged user or it has no user record.
     */
    public static long getUserId(Realm realm) {
        LoggedUserDb loggedUser = getLoggedUser(realm);
        if (loggedUser == null || loggedUser.getUser() == null) {
            return 0;
        }
        return loggedUser.getUser().getId();
    }

    /**
     * The logged user is the single row with idDummy 1.
     */
    public static LoggedUserDb getLoggedUser(Realm realm) {
        if (realm != null && !realm.isClosed()) {
            try {
                return realm.where(LoggedUserDb.class)
                        .equalTo("idDummy", 1)
                        .findFirst();
            } catch (Exception e) {
                AndroidUtils.reportException(e, true);
            }
        }
        // Used when the realm is null or closed, or the query threw: the lookup runs through a
        // separate realm helper.
        return (LoggedUserDb) RealmHelper.withRealmResult(ProviderFunctions.LOGGED_USER);
    }

    /**
     * Emits again whenever the idDummy 1 row changes.
     */
    public static ei.g_2<LoggedUserDb> observeLoggedUser(Realm realm) {
        RealmResults<LoggedUserDb> users = realm.where(LoggedUserDb.class)
                .equalTo("idDummy", 1)
                .findAll();
        return users.asFlowable().t(Functions.TO_LOGGED_USER);
    }

    public static ei.g_2<Boolean> observeLoggedInState(Realm realm) {
        RealmResults<LoggedUserDb> users = realm.where(LoggedUserDb.class)
                .equalTo("idDummy", 1)
                .findAll();
        // Results are filtered, reduced by the selector, then mapped to the logged-in flag.
        return users.asFlowable()
                .p(ApiResultMapper.RESULTS_FILTER)
                .o(ProviderFunctions.RESULTS_SELECTOR)
                .t(Functions.TO_LOGGED_IN);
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
     * Returns true when there is no app context, before any database check.
     */
    public static boolean isLoggedIn() {
        Context context = VeldanixApp.getAppContext();
        if (context == null) {
            return true;
        }
        return Boolean.TRUE == RealmHelper.withRealmResult(ApiResultMapper.VALIDATED_USER_CHECKER);
    }

    public static ei.o_2<LoggedUserDb> loginWithPassword(String userName, String password,
                                                         CredentialsProvider credentialsProvider, FirebaseTokenStore tokenStore) {
        String encPassword;
        // A null password becomes an empty string and is not hashed.
        if (password == null) {
            encPassword = "";
        } else {
            encPassword = CredentialsHelper.hashPassword(password);
        }

        final UserCredentials userCredentials = CredentialsHelper.createCredentials(userName, encPassword);
        // Combines fetched credentials and the push token with the built credentials before login.
        ei.u_2 credentialsObs = ei.u_2.v(
                credentialsProvider.fetchCredentials(),
                tokenStore.fetchToken(),
                new ItemClickHandler(userCredentials));

        PictureMatcher matcher = new PictureMatcher(userName, encPassword, 0);
        qi.a_2 loginObs = new qi.a_2<>(credentialsObs, matcher);
        SuccessHandler successHandler = SuccessHandler.INSTANCE;
        ki.a_2.h_2 noOpConsumer = ki.a_2.d;
        ki.a_2.g_2 noOpAction = ki.a_2.c;
        ri.k_2 obs = new ri.k_2<>(loginObs, successHandler, noOpConsumer, noOpAction);
        // The error handler gets the same encoded password and user name as the matcher.
        MultiHandler errorHandler = new MultiHandler(encPassword, userName, 0);
        return new ri.k_2<>(obs, noOpConsumer, errorHandler, noOpAction);
    }

    /**
     * Fetches the push token first, then refreshes the user with it.
     */
    public static ei.o_2<LoggedUserDb> refreshLoggedUser(boolean currentThread) {
        FirebaseTokenStore tokenStore = (FirebaseTokenStore) io.a_2.a(FirebaseTokenStore.class);
        ei.o_2 obs = tokenStore.fetchToken()
                .k(new ActivityFactory(currentThread));
        if (currentThread) {
            obs = BaseDataProvider.applyDefaultSchedulers(obs);
        }
        return obs;
    }

    /**
     * Valid means a logged user with a non-empty token and a user record; otherwise null.
     */
    public static LoggedUserDb getValidLoggedUser(Realm realm) {
        LoggedUserDb user = getLoggedUser(realm);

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
        return (Long) RealmHelper.withRealmResult(UserIdMapper.STORED_USER_ID);
    }

    public static boolean hasValidUser(Realm realm) {
        return null != getValidLoggedUser(realm);
    }

    public static LoggedUserDb detachLoggedUser(LoggedUserDb user) {
        return (LoggedUserDb) RealmHelper.withRealmResult(new RealmFunction(user, 6));
    }

    static {
        DEFAULT_FLAG = 0;
    }
}
