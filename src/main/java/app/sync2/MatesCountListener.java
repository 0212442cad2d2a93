/*
 * Takes a user-list response and writes its count as the stored user's mates count in a realm
 * transaction. It does this only when the id it was created with still matches the stored logged
 * user's id; otherwise the response is dropped.
 */
package app.sync2;

import app.oblarel.RealmHelper;
import app.runnables.Functions;

import com.veldanix.wikilocandroid.data.UserListProvider;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;

public final class MatesCountListener implements io.reactivex.functions.Consumer {

    public final long userId;
    public final UserListProvider.UserListCallback source;

    public MatesCountListener(long userId) {
        this.userId = userId;
        this.source = Functions.USER_LIST_CALLBACK;
    }

    @Override
    public final void accept(Object o) {
        UserListResponse response = (UserListResponse) o;
        if (this.userId == LoggedUserProvider.getLastUserId()) {
            RealmHelper.runTransaction(new MatesCountTransaction(this.source, response));
        }
    }
}
