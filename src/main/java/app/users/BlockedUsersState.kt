/*
 * Two shapes of blocked-user state: a full loaded snapshot or one wrapped BlockedUser.
 */
package app.users

import com.veldanix.wikilocandroid.data.model.BlockedUser
import com.veldanix.wikilocandroid.data.model.UserDb
import java.util.Date

sealed class BlockedUsersState {
    /**
     * Every field except the two flags may be null.
     */
    class Loaded(
        val user: UserDb?,
        val items: List<SyncState>?,
        val loading: Boolean,
        val refreshing: Boolean,
        val lastSync: Date?,
    ) : BlockedUsersState()
    class BlockedUserItem(val blockedUser: BlockedUser) : BlockedUsersState()
}
