package app.db.update

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import java.util.Optional
import java.util.concurrent.Callable

/**
 * Looks the user up in the repository's local store; empty when it is not stored.
 */
class UserLookupCall(
    private val userRepository: UserRepository,
    private val userId: Long
) : Callable<Optional<UserDb>> {
    override fun call(): Optional<UserDb> = Optional.ofNullable(userRepository.userDAO.findUserById(userId))
}
