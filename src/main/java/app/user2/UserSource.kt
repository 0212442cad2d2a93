package app.user2

import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import ei.b_2
import ei.g_2
import ei.u_2
import app.sync2.LoggedUserProvider
import app.db.update.UserLookupCall
import app.db.update.UserLookupOrRefreshCall
import app.remote.MuteUserCall
import app.remote.UnblockUserCall
import app.remote.applyPolicy
import app.viewmodel.RealmFactory
import java.util.Optional
import pi.i_2

interface UserSource : UserReader {

    fun observeLoggedIn(): g_2<Boolean>

    fun findUserById(userId: Long): u_2<Optional<UserDb>>

    fun syncUser(userId: Long): b_2

    fun getUser(id: Long): u_2<UserDb>

    fun observeUser(id: Long): u_2<UserDb>

    fun syncUserDetails(id: Long): b_2

    class UserSourceImpl(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
    ) : UserReader.AbstractUserReader(realmFactory, userRepository), UserSource {

        override fun findUserById(userId: Long): u_2<Optional<UserDb>> =
            u_2.l(UserLookupCall(userRepository, userId))

        /**
         * Only forwards to userRepository.deleteUser for this id. Nothing is fetched here.
         */
        override fun syncUser(userId: Long): b_2 = userRepository.deleteUser(userId)

        override fun getUser(id: Long): u_2<UserDb> = userRepository.fetchUser(id)

        /**
         * Both calls share the same userApiAdapter. The mute call goes through applyPolicy and is
         * then combined with the lookup-or-refresh call for the same id.
         */
        override fun observeUser(id: Long): u_2<UserDb> =
            userRepository.userApiAdapter.let { api ->
                i_2(api.applyPolicy(MuteUserCall(api, id)))
                    .v(UserLookupOrRefreshCall(userRepository, id))
            }

        /**
         * Sends an UnblockUserCall for this id, wrapped by the adapter's applyPolicy.
         */
        override fun syncUserDetails(id: Long): b_2 =
            userRepository.userApiAdapter.let { api ->
                i_2(api.applyPolicy(UnblockUserCall(api, id)))
            }

        /**
         * Reads the logged-in state from this source's own realm.
         */
        override fun observeLoggedIn(): g_2<Boolean> = LoggedUserProvider.observeIsLoggedIn(getRealm())

    }
}
