/*
 * Opens the map fragment for the given user's id, passing null as the second argument.
 */
package app.userfollow

import com.veldanix.wikilocandroid.data.model.UserDb

class UnfollowUserHandler(
    private val owner: UserListFragment
) : (UserDb) -> Unit {

    override fun invoke(user: UserDb) {
        owner.openMapFragment(user.id, null)
    }
}
