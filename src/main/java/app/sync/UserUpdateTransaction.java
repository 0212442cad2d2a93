/*
 * Merges fresh user data into the stored Realm user inside a transaction. A user with a positive
 * rank is written whole through copyToRealmOrUpdate on the captured Realm; otherwise only profile
 * fields are copied onto the stored user, and relationship and about fields only when a
 * member-since value is present.
 */
package app.sync;

import com.veldanix.wikilocandroid.data.model.UserDb;

import io.realm.Realm;

public final class UserUpdateTransaction implements Realm.Transaction {
    public final UserDb $this_getUpdatedUserIfAlreadyOnRealm;
    public final Realm $realm;
    public final UserDb user;

    public UserUpdateTransaction(UserDb userDb, Realm realm, UserDb storedUserDb) {
        this.$this_getUpdatedUserIfAlreadyOnRealm = userDb;
        this.$realm = realm;
        this.user = storedUserDb;
    }

    @Override
    public final void execute(Realm realm) {
        UserDb updatedUser = this.$this_getUpdatedUserIfAlreadyOnRealm;
        Realm userRealm = this.$realm;
        UserDb storedUser = this.user;
        if (updatedUser.getUserRank() > 0) {
            userRealm.copyToRealmOrUpdate(updatedUser);
            return;
        }
        storedUser.setName(updatedUser.getName());
        storedUser.setAvatar(updatedUser.getAvatar());
        storedUser.setAvatarMaster(updatedUser.getAvatarMaster());
        storedUser.setOrg(updatedUser.isOrg());
        // A null member-since keeps the stored following, follows-me, about and member-since
        // values instead of overwriting them.
        if (updatedUser.getMemberSince() != null) {
            storedUser.setFollowing(updatedUser.isFollowing());
            storedUser.setFollowsMe(updatedUser.isFollowsMe());
            storedUser.setAbout(updatedUser.getAbout());
            storedUser.setMemberSince(updatedUser.getMemberSince());
        }
    }
}
