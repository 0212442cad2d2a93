package app.userdetail

import com.veldanix.wikilocandroid.data.model.UserDb

/**
 * The user passed in is rebound onto the fragment's views when it is the one the fragment shows
 * (or none is shown yet); another user's follow changes are left to that user's profile.
 */
class FollowedUserHandler(val viewOwner: UserDetailFragment) : (UserDb) -> Unit {

    override fun invoke(followedUser: UserDb) {
        if (viewOwner.shownUser.let { it == null || it.id == followedUser.id }) {
            viewOwner.bindUser(followedUser)
        }
    }

}
