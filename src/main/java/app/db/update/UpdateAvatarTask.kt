package app.db.update

import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.NewAvatarLocation
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.functions.Action

/**
 * Stores the new avatar URLs on the logged user's user.
 */
class UpdateAvatarTask(
    private val userRepository: UserRepository,
    private val loggedUser: LoggedUserDb,
    private val avatarLocation: NewAvatarLocation
) : Action {
    override fun run() {
        userRepository.userDAO.updateUser(loggedUser.user, AvatarUpdate(avatarLocation))
    }
}
