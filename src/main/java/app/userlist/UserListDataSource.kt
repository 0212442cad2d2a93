/*
 * Loads pages of users for several kinds of user list as RxJava Singles of Page<UserDb>.
 * BaseUserListDataSource gives every list the same login-state stream from its realm, and
 * UserScopedDataSource decides isCurrentUser by comparing its userId with the last logged user id.
 * The paged lists pass the page's request offset to a page call and map the response through a
 * handler built with the repository and the requested page. The search lists build search params,
 * wrap the call with applyPolicy into a Maybe, map it and convert it to a Single before the same
 * kind of page mapping.
 */
package app.userlist

import app.callbacks.CallbackDispatcher
import app.callbacks.MultiHandler
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import app.viewmodel.ClearableDataSource
import app.viewmodel.RealmDataSource
import app.viewmodel.RealmFactory
import app.callbacks2.LoadTask
import pages.Page
import app.remote.FollowersPageCall
import app.remote.FollowingPageCall
import app.remote.LikersPageCall
import app.remote.UserListSearchCall
import app.remote.UserSearchPageCall
import app.sync2.CallbackHandler
import app.sync2.LoggedUserProvider
import app.callbacks5.SwitchedCallback
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Covers the as Single<Page<UserDb>> and as Maybe<Any> casts in the nested classes.
 */
@Suppress("UNCHECKED_CAST")
interface UserListDataSource : ClearableDataSource {

    fun isCurrentUser(): Boolean

    fun observeLoggedUser(): Observable<Boolean>

    fun loadPage(page: Page<UserDb>): Single<Page<UserDb>>

    abstract class BaseUserListDataSource(
        realmFactory: RealmFactory,
        val userRepository: UserRepository
    ) : RealmDataSource(realmFactory), UserListDataSource {

        // Only UserScopedDataSource overrides this, so both search sources answer false even
        // though they carry a userId.
        override fun isCurrentUser(): Boolean = false

        // Final, so every list observes login state the same way: the realm publisher is wrapped
        // as an Observable.
        final override fun observeLoggedUser(): Observable<Boolean> {
            return Observable.fromPublisher(LoggedUserProvider.observeLoggedInState(realm))
        }
    }

    abstract class UserScopedDataSource(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
        val userId: Long
    ) : BaseUserListDataSource(realmFactory, userRepository) {
        final override fun isCurrentUser(): Boolean {
            // True when the list belongs to the logged user; UserListPageLoader checks this for
            // FOLLOWING lists.
            return LoggedUserProvider.getLastUserId() == userId
        }
    }

    class FollowersDataSource(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
        userId: Long
    ) : UserScopedDataSource(realmFactory, userRepository, userId) {
        override fun loadPage(page: Page<UserDb>): Single<Page<UserDb>> {
            val api = userRepository.userApiAdapter
            // The offset is read once and given to both searchUsers and the page call, so the
            // request and its page agree.
            val offset = page.requestOffset()
            return api.searchUsers(offset, FollowersPageCall(api, userId, offset))
                .map(MultiHandler(userRepository, page, 5)) as Single<Page<UserDb>>
        }
    }

    class FollowingDataSource(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
        userId: Long
    ) : UserScopedDataSource(realmFactory, userRepository, userId) {
        override fun loadPage(page: Page<UserDb>): Single<Page<UserDb>> {
            val api = userRepository.userApiAdapter
            val offset = page.requestOffset()
            return api.searchUsers(offset, FollowingPageCall(api, userId, offset))
                .map(CallbackDispatcher(userRepository, page, 2)) as Single<Page<UserDb>>
        }
    }

    class MutualFollowersDataSource(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
        userId: Long
    ) : UserScopedDataSource(realmFactory, userRepository, userId) {
        override fun loadPage(page: Page<UserDb>): Single<Page<UserDb>> {
            val api = userRepository.userApiAdapter
            val offset = page.requestOffset()
            // Uses LikersPageCall with the same handler and argument as FollowersDataSource.
            return api.searchUsers(offset, LikersPageCall(api, userId, offset))
                .map(MultiHandler(userRepository, page, 5)) as Single<Page<UserDb>>
        }
    }

    class SearchFollowersDataSource(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
        val userId: Long
    ) : BaseUserListDataSource(realmFactory, userRepository) {
        override fun loadPage(page: Page<UserDb>): Single<Page<UserDb>> {
            val api = userRepository.userApiAdapter
            // The search is built from the page's request offset and sent through applyPolicy.
            val search = api.createUsersSearchParams(page.requestOffset())
            val request = api.applyPolicy(request = UserListSearchCall(api, userId, search)) as Maybe<Any>
            // In RxJava 2, toSingle turns an empty Maybe into a NoSuchElementException error
            // rather than an empty page.
            val single = request.map(SwitchedCallback(api, 5)).toSingle()
            return single.map(LoadTask(userRepository, page, 4)) as Single<Page<UserDb>>
        }
    }

    class SearchFollowingDataSource(
        realmFactory: RealmFactory,
        userRepository: UserRepository,
        val userId: Long
    ) : BaseUserListDataSource(realmFactory, userRepository) {
        override fun loadPage(page: Page<UserDb>): Single<Page<UserDb>> {
            val api = userRepository.userApiAdapter
            val search = api.createUsersSearchParams(page.requestOffset())
            // Mirrors SearchFollowersDataSource but builds a UserSearchPageCall and maps the
            // result through CallbackHandler.
            val request = api.applyPolicy(request = UserSearchPageCall(api, userId, search)) as Maybe<Any>
            val single = request.map(SwitchedCallback(api, 5)).toSingle()
            return single.map(CallbackHandler(userRepository, page, 4)) as Single<Page<UserDb>>
        }
    }
}
