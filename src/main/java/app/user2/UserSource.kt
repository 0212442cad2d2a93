/*
 * Declares user lookups and server actions on top of UserReader. The implementation forwards to
 * UserRepository, or sends request objects through the repository's userApiAdapter via
 * applyPolicy.
 */
package app.user2

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import app.sync2.LoggedUserProvider
import app.db.update.UserLookupCall
import app.db.update.UserLookupOrRefreshCall
import app.remote.MuteUserCall
import app.remote.UnblockUserCall
import app.viewmodel.RealmFactory
import java.util.Optional

interface UserSource : UserReader {

    fun observeLoggedIn(): Flowable<Boolean>

    fun findUserById(userId: Long): Single<Optional<UserDb>>

    fun syncUser(userId: Long): Completable

    fun getUser(id: Long): Single<UserDb>

    fun observeUser(id: Long): Single<UserDb>

    fun syncUserDetails(id: Long): Completable

    fun unmuteUser(id: Long): Completable

    class UserSourceImpl(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
    ) : UserReader.AbstractUserReader(realmFactory, userRepository), UserSource {

        /**
         * The lookup runs only when the Single is subscribed, and again for each subscription.
         */
        override fun findUserById(userId: Long): Single<Optional<UserDb>> =
            Single.fromCallable(UserLookupCall(userRepository, userId))

        /**
         * Returns the repository's deleteUser Completable for this id.
         */
        override fun syncUser(userId: Long): Completable = userRepository.deleteUser(userId)

        override fun getUser(id: Long): Single<UserDb> = userRepository.fetchUser(id)

        /**
         * Sends a MuteUserCall through applyPolicy and drops its value. Only after that completes
         * is the user read through UserLookupOrRefreshCall, which is built at subscription time.
         * If the request fails, the lookup never runs.
         */
        override fun observeUser(id: Long): Single<UserDb> =
            userRepository.userApiAdapter.let { api ->
                api.applyPolicy(request = MuteUserCall(api, id)).ignoreElement()
                    .andThen(Single.defer(UserLookupOrRefreshCall(userRepository, id)))
            }

        /**
         * Completes when the UnblockUserCall request sent through applyPolicy succeeds; its reply
         * value is discarded.
         */
        override fun syncUserDetails(id: Long): Completable =
            userRepository.userApiAdapter.let { api ->
                api.applyPolicy(request = UnblockUserCall(api, id)).ignoreElement()
            }

        /**
         * Unmutes the user on the server and in the store (UserRepository.unmuteUser).
         */
        override fun unmuteUser(id: Long): Completable = userRepository.unmuteUser(id)

        /**
         * Reads the logged-in state from the Realm inherited from RealmDataSource.
         */
        override fun observeLoggedIn(): Flowable<Boolean> = LoggedUserProvider.observeLoggedInState(realm)

    }
}
