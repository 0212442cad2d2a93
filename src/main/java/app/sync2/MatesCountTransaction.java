/*
 * Inside a realm transaction, sets the stored logged user's mates count to the count from the
 * response.
 */
package app.sync2;

import com.veldanix.wikilocandroid.data.UserListProvider;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;

import io.realm.Realm;

public final class MatesCountTransaction implements Realm.Transaction {

    public final UserListProvider.UserListCallback source;
    public final UserListResponse response;

    public MatesCountTransaction(UserListProvider.UserListCallback source, UserListResponse response) {
        this.source = source;
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        UserListResponse response = this.response;
        // This requires a stored logged user with an attached user object; MatesCountListener runs
        // this only after checking that the id matches.
        UserDb user = LoggedUserProvider.getLoggedUser(realm).getUser();
        user.setMatesCount(response.getCount());
    }
}
