/*
 * Marks the given user as followed through the owner's view model.
 */
package app.userfollow

import com.veldanix.wikilocandroid.data.model.UserDb

class UserFollowHandler(
    private val owner: UserListFragment
) : (UserDb) -> Unit {

    override fun invoke(user: UserDb) {
        owner.viewModel.setFollowed(user, true)
    }
}
