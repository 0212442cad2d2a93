/*
 * Turns each UserDb into a ListUser row, asking the view model whether that row shows a follow
 * button.
 */
package app.userlist

import com.veldanix.wikilocandroid.data.model.UserDb
import userlist.ListUser

class UserListItemFactory(
    private val viewModel: UserListViewModel
) : (UserDb) -> ListUser {

    override fun invoke(user: UserDb): ListUser {
        return ListUser(user, viewModel.showFollowButton(user))
    }
}
