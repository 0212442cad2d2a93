package app.sync2;

import app.misc.CredentialsHelper;
import app.oblarel.RealmHelper;

import com.veldanix.dtomobile.request.NotificationToken;
import com.veldanix.dtomobile.request.UserCredentials;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Logs the stored user in again with its saved user name and hashed password and the given push
 * token, and stores the answer. With no stored user, or one without saved credentials, nothing is
 * emitted.
 */
public final class ActivityFactory implements Function<String, ObservableSource<LoggedUserDb>> {

    private final boolean currentThread;

    public ActivityFactory(boolean currentThread) {
        this.currentThread = currentThread;
    }

    @Override
    public ObservableSource<LoggedUserDb> apply(String firebaseToken) {
        String[] saved = RealmHelper.withRealmResult(realm -> {
            LoggedUserDb user = LoggedUserProvider.getLoggedUser(realm);
            return user == null || user.getUserName() == null ? null : new String[]{user.getUserName(), user.getHashPwd()};
        });
        if (saved == null) {
            return Observable.empty();
        }
        String userName = saved[0];
        String encPassword = saved[1] == null ? "" : saved[1];
        UserCredentials credentials = CredentialsHelper.createCredentials(userName, encPassword);
        if (firebaseToken != null && !firebaseToken.isEmpty()) {
            credentials.setNotificationToken(new NotificationToken(firebaseToken));
        }
        return LoggedUserProvider.login(credentials, false, user -> {
            user.setUserName(userName);
            user.setHashPwd(encPassword);
            return user;
        }).doOnNext(SuccessHandler.INSTANCE);
    }
}
