package app.db.update

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * The user with this id after a change made on the server: refreshed from the server and stored,
 * then given as stored; a user the server does not give fails with UserNotFoundException.
 */
class UserLookupOrRefreshCall(
    private val userRepository: UserRepository,
    private val userId: Long
) : Callable<Single<UserDb>> {
    override fun call(): Single<UserDb> = userRepository.fetchUser(userId)
}
