package app.userfollow

import com.veldanix.wikilocandroid.data.model.UserDb
import userfollow.ChangesetHandler

class UnfollowClickAction(
    private val owner: UserListFragment
) : (UserDb) -> Unit {
    /**
     * Unfollowing is confirmed first: the view model asks the screen for the confirm dialog.
     */
    override fun invoke(user: UserDb) {
        val viewModel = owner.viewModel
        viewModel.events.accept(ChangesetHandler.Event.ShowDialog(viewModel.origin, user))
    }
}
