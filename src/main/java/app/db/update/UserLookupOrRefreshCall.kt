package app.db.update

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import java.util.concurrent.Callable

/**
 * The stored user with this id, read again after a change made on the server; a user that is not
 * stored fails with UserNotFoundException.
 */
class UserLookupOrRefreshCall(
    private val userRepository: UserRepository,
    private val userId: Long
) : Callable<UserDb> {
    override fun call(): UserDb {
        val stored = UserLookupCall(userRepository, userId).call()
        return stored.orElseThrow { UserRepository.UserNotFoundException(userId) }
    }
}
