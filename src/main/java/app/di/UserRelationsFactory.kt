/*
 * Builds the user-list data source that matches the requested list type. Each type gets its own
 * RealmFactory and a UserRepository resolved with the caller's Lazy<Realm>. The id that type needs
 * is taken from the parameters, and the other ids may be null. The parameter order is the one
 * UserRelationsParams produces.
 */
package app.di

import userlist.UserListType
import app.userlist.UserListDataSource
import app.viewmodel.RealmFactory
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Values are read by position: type, user id, trail id, photo id, then the Lazy<Realm>.
 */
val UserRelationsFactory: (Scope, ParametersHolder) -> UserListDataSource.BaseUserListDataSource = { scope, params ->
    val (type: UserListType, userId: Long?, trailId: Long?, photoId: Long?, viewManager: Lazy<Realm>) = params
    when (type) {
        // The three follow lists below all need userId; a null userId makes the !! throw
        // NullPointerException.
        UserListType.FOLLOWERS -> {
            val realm1 = RealmFactory.DefaultRealmFactory()
            val realm1Args = RealmLazyA(viewManager)
            // The repository lookup receives the wrapped Lazy<Realm> as its parameters.
            val realm1Repo = scope.get<UserRepository>(UserRepository::class, null, realm1Args)
            UserListDataSource.FollowersDataSource(realm1, realm1Repo, userId!!)
        }
        // Built like the followers list, but yields the following data source.
        UserListType.FOLLOWING -> {
            val realm2 = RealmFactory.DefaultRealmFactory()
            val realm2Args = RealmLazyA(viewManager)
            val realm2Repo = scope.get<UserRepository>(UserRepository::class, null, realm2Args)
            UserListDataSource.FollowingDataSource(realm2, realm2Repo, userId!!)
        }
        // Built like the followers list, yielding the mutual-followers data source.
        UserListType.MATES -> {
            val realm3 = RealmFactory.DefaultRealmFactory()
            val realm3Args = RealmLazyA(viewManager)
            val realm3Repo = scope.get<UserRepository>(UserRepository::class, null, realm3Args)
            UserListDataSource.MutualFollowersDataSource(realm3, realm3Repo, userId!!)
        }
        // Keyed by trailId, which must be non-null here.
        UserListType.TRAIL_CLAPS -> {
            val realm4 = RealmFactory.DefaultRealmFactory()
            val realm4Args = RealmLazyA(viewManager)
            val realm4Repo = scope.get<UserRepository>(UserRepository::class, null, realm4Args)
            UserListDataSource.SearchFollowersDataSource(realm4, realm4Repo, trailId!!)
        }
        // Keyed by photoId, which must be non-null here.
        UserListType.PHOTO_CLAPS -> {
            val realm5 = RealmFactory.DefaultRealmFactory()
            val realm5Args = RealmLazyA(viewManager)
            val realm5Repo = scope.get<UserRepository>(UserRepository::class, null, realm5Args)
            UserListDataSource.SearchFollowingDataSource(realm5, realm5Repo, photoId!!)
        }
    }
}
