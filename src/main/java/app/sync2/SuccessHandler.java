package app.sync2;

import app.oblarel.RealmHelper;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;

import io.reactivex.functions.Consumer;

/**
 * Stores the user that logged in as the logged user.
 */
public final class SuccessHandler implements Consumer<LoggedUserDb> {

    public static final SuccessHandler INSTANCE = new SuccessHandler();

    private SuccessHandler() {
    }

    @Override
    public void accept(LoggedUserDb user) {
        RealmHelper.runTransaction(new DbUpdateTransaction(user, 0));
    }
}
