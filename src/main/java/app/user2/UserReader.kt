/*
 * Declares read access to user data, plus a base class that both the trail-list source and the
 * user source extend. AbstractUserReader keeps the UserRepository for its subclasses and inherits
 * a Realm from RealmDataSource. Its methods forward to the repository, except the presenter, which
 * is built from the user and that Realm.
 */
package app.user2

import app.viewmodel.ClearableDataSource
import app.viewmodel.RealmDataSource
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.model.UserDetail
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.Single
import geo.TrailListDefinition
import java.util.Optional

interface UserReader : ClearableDataSource {

    fun observeCurrentUser(): Single<Optional<LoggedUserDb>>

    fun createUserPresenter(user: UserDb): TrailListDefinition

    fun getUserDetail(id: Long) : Single<UserDetail>

    abstract class AbstractUserReader(
        realmFactory: RealmFactory,
        val userRepository: UserRepository,
    ) : RealmDataSource(realmFactory), UserReader {

        override fun observeCurrentUser(): Single<Optional<LoggedUserDb>> =
            userRepository.observeLoggedUser()

        override fun createUserPresenter(user: UserDb): TrailListDefinition =
            TrailListDefinition.createUserTrails(user, realm)

        // Passes null as the second argument of fetchUserDetail.
        override fun getUserDetail(id: Long): Single<UserDetail> =
            userRepository.fetchUserDetail(id, null)

    }
}
