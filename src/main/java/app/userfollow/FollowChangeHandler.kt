/*
 * When a user's follow info changes, replaces that user's row in the owner's adapter with a fresh
 * ListUser built from db, keeping showFollowButton and isPending, then redraws the row with the
 * "changeFollowInfo" payload. It does nothing if there is no adapter or the user is not listed.
 */
package app.userfollow

import com.veldanix.wikilocandroid.data.model.UserDb
import userlist.ListUser

class FollowChangeHandler(
    private val owner: UserListFragment
) : (UserDb) -> Unit {

    override fun invoke(db: UserDb) {
        val adapter = owner.adapter ?: return
        val position = adapter.indexOfUser(db)
        if (position >= 0) {
            val oldItem = adapter.items[position] as? UserListAdapter.UserListItem.UserItem
            if (oldItem != null) {
                val newItem = ListUser(db, oldItem.listUser.showFollowButton)
                adapter.items[position] =
                    UserListAdapter.UserListItem.UserItem(newItem, oldItem.isPending)
            }
            // The row is notified even when its item is not a UserItem.
            adapter.notifyItemRangeChanged(position, 1, "changeFollowInfo")
        }
    }
}
