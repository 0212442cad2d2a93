/*
 * Sets the pending flag on the given user's row and redraws that row with the "changeFollowInfo"
 * payload; it does nothing if there is no adapter or the user is absent.
 */
package app.userfollow

import com.veldanix.wikilocandroid.data.model.UserDb

class FollowStateSetter(
    private val owner: UserListFragment
) : (Boolean, UserDb) -> Unit {

    override fun invoke(value: Boolean, user: UserDb) {
        val adapter = owner.adapter ?: return
        val position = adapter.indexOfUser(user)
        if (position >= 0) {
            val item = adapter.items[position] as? UserListAdapter.UserListItem.UserItem
            item?.isPending = value
            adapter.notifyItemRangeChanged(position, 1, "changeFollowInfo")
        }
    }
}
