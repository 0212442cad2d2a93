package app.userdetail

import com.veldanix.wikilocandroid.data.model.UserDb

/**
 * Each user passed in is rebound onto the fragment's views.
 */
class FollowedUserHandler(val viewOwner: UserDetailFragment) : (UserDb) -> Unit {

    override fun invoke(followedUser: UserDb) {
        viewOwner.bindUser(followedUser)
    }

}
