/*
 * Passes the selected user to the view model's requestedUser through accept.
 */
package app.userfollow

import com.veldanix.wikilocandroid.data.model.UserDb

class UserSelectHandler(
    private val owner: UserListFragment
) : (UserDb) -> Unit {

    override fun invoke(user: UserDb) {
        owner.viewModel.requestedUser.accept(user)
    }
}
