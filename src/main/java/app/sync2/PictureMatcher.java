package app.sync2;

import com.veldanix.dtomobile.request.UserCredentials;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Logs in with the credentials it gets; the user that comes back keeps the user name and the
 * hashed password, so that later refreshes can log in again.
 */
public final class PictureMatcher implements Function<UserCredentials, ObservableSource<LoggedUserDb>> {

    private final String userName;
    private final String encPassword;
    private final int kind;

    public PictureMatcher(String userName, String encPassword, int kind) {
        this.userName = userName;
        this.encPassword = encPassword;
        this.kind = kind;
    }

    @Override
    public ObservableSource<LoggedUserDb> apply(UserCredentials credentials) {
        // kind 0 applies the default schedulers, so the user is emitted on the main thread.
        return LoggedUserProvider.login(credentials, kind == 0, user -> {
            user.setUserName(userName);
            user.setHashPwd(encPassword);
            return user;
        });
    }
}
