/*
 * Drives the profile screen of the user whose id is passed in, reading that user and its block
 * state from a UserSource. Construction subscribes to login changes and to the user lookup, then
 * loads the user detail, which applyUserDetail turns into either a blocked item or a Loaded state
 * resolved against the current user. The actions read the current BlockedUsersState from
 * events.value and push UserDetailEvents into inputSubject, most of them only after
 * withCurrentUser has fetched the current user. Subscriptions made with subscribe are added to
 * disposables.
 */
package userdetail

import app.billing.DispatchCallback
import app.callbacks2.CallbackDispatcher
import app.callbacks3.ActionDispatcher
import app.consumers.ConsumerDispatcher
import app.sync2.CallbackHandler
import app.user2.UserSource
import app.users.BlockedUsersState
import app.viewmodel.ClearableDataSource
import com.veldanix.wikilocandroid.data.model.LoggedUserDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.model.UserDetail
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel.UserDetailEvent
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import logging.ErrorLogger
import java.util.Optional

class OtherUserDetailViewModel(@JvmField val userId: Long,
                               exceptionLogger: ErrorLogger,
                               dataSource: UserSource):
        UserDetailViewModel(exceptionLogger, dataSource) {

    override val dataSource: UserSource = dataSource

    init {
        // distinctUntilChanged drops repeated equal login states, so the first consumer runs only
        // when the value changes; errors go to the ConsumerDispatcher.
        dataSource.observeLoggedIn()
                .distinctUntilChanged()
                .subscribe(ErrorAndSuccessConsumer(this, 0),
                        ConsumerDispatcher(exceptionLogger, 15))
                .addTo(disposables)
        getUserObservable().subscribe(OptionalConsumer(this, 0),
                CallbackDispatcher( exceptionLogger, 19))
                .addTo(disposables)
        // logout() here only fetches the user detail for userId, which starts the state chain
        // through applyUserDetail.
        logout()
    }

    /**
     * Always false, so AvatarUpdateHandler never emits Retry for this model.
     */
    override fun isBlocked(): Boolean = false


    override fun getUserObservable(): Single<Optional<UserDb>> = dataSource.findUserById(userId)

    /**
     * Syncs only a Loaded state that holds a user; a BlockedUserItem, a Loaded state without user
     * or a null value does nothing.
     */
    override fun refresh() {
        val v = events.value
        if (v is BlockedUsersState.Loaded) {
            v.user?.let { substitute ->
                dataSource.syncUser(substitute.id)
                        .subscribe(ActionDispatcher(this, 2),
                            OptionalConsumer(this, 1)
                        ).addTo(disposables)
            }
        }
    }

    override fun blockUser() {
        dataSource.observeUser(userId).subscribe( CallbackDispatcher(this, 20),
                ErrorConsumer(this, 1))
                .addTo(disposables)
    }

    /**
     * With no state yet nothing is emitted, and a Loaded state without a user sends a null name.
     */
    override fun unblockUser() {
        withCurrentUser {
            events.value?.let {
                // The when has no else, so as an expression it must cover every BlockedUsersState
                // subtype; adding one stops this from compiling.
                val name = when (it) {
                    is BlockedUsersState.BlockedUserItem -> it.blockedUser.name
                    is BlockedUsersState.Loaded -> it.user?.name
                }
                inputSubject.onNext( UserDetailEvent.OpenUserProfile(userId, name))
            }
        }
    }

    /**
     * Emits ShowUserName only for a Loaded state with a user; any other state is ignored.
     */
    override fun followUser() {
        withCurrentUser {
            val v = events.value
            if (v is BlockedUsersState.Loaded) {
               v.user?.let { user ->
                   inputSubject.onNext( UserDetailEvent.ShowUserName( user.name))
               }
            }
        }
    }

    override fun unfollowUser() {
        withCurrentUser { inputSubject.onNext( UserDetailEvent.Logout) }
    }

    /**
     * Only a BlockedUserItem holding a blocked user emits UserBlocked, with a null name passed
     * through orEmpty(); a null or Loaded state falls into the empty branches.
     */
    override fun reportUser() {
        withCurrentUser {
            when (val v = events.value) {
                null -> { }
                is BlockedUsersState.BlockedUserItem -> {
                    v.blockedUser?.let { bu ->
                        inputSubject.onNext(
                            UserDetailEvent.UserBlocked(bu.name.orEmpty())
                        )
                    }
                }
                is BlockedUsersState.Loaded -> { }
            }
        }
    }

    /**
     * Counterpart of refresh for the blocked case: only a BlockedUserItem with a blocked user
     * triggers syncUserDetails for that user's id.
     */
    override fun loadTrailLists() {
        val v = events.value
        if (v is BlockedUsersState.BlockedUserItem) {
            v.blockedUser?.let { substitute ->
                dataSource.syncUserDetails(substitute.id)
                    .subscribe(CallbackDispatcher(this, 0),
                        ErrorConsumer(this, 0)
                    )
                    .addTo(disposables)
            }
        }
    }

    /** Unmutes the user, then shows them as the server gives them. */
    override fun openChat() {
        // andThen subscribes to getUser only after unmuteUser completes, so a failed unmute skips
        // the fetch and goes to the error consumer.
        dataSource.unmuteUser(userId).andThen(dataSource.getUser(userId))
            .subscribe(UserDetailConsumer(this, 1),
                ErrorAndSuccessConsumer(this, 1))
            .addTo(disposables)
    }

    override fun logout() {
        dataSource.getUserDetail(userId).subscribeSafely(
            onSuccess = { applyUserDetail(it)}
        )
    }

    /**
     * Called from logout() with each fetched detail; the blocked branch reads only
     * requireBlockedUser() and the other branch only requireUser().
     */
    fun applyUserDetail(result: UserDetail) {
        // a blocked user is shown as blocked, any other one is resolved against the logged user
        val state: Single<BlockedUsersState> = result.run {
            when  {
                isUserBlocked -> {
                    Single.just(BlockedUsersState.BlockedUserItem(requireBlockedUser()))
                }
                else -> {
                    // The cast selects RxJava's Function overload of map, turning the current-user
                    // Optional into a BlockedUsersState through CallbackHandler.
                    dataSource.observeCurrentUser().map(
                            CallbackHandler(requireUser(), this@OtherUserDetailViewModel, 8)
                                    as io.reactivex.functions.Function<Optional<LoggedUserDb>, BlockedUsersState>)
                }
            }
        }
        // Both branches end here, so a blocked user and a resolved one reach the same
        // UserDetailConsumer.
        state.subscribeSafely(
            onSuccess = { UserDetailConsumer(this@OtherUserDetailViewModel, 0).accept(it) }
        )
    }

    /**
     * Fetches the current user and hands its result to DispatchCallback along with the action; a
     * failed fetch goes to OptionalConsumer instead.
     */
    fun withCurrentUser( action: ()->Unit) {
        dataSource.observeCurrentUser()
                .subscribe( DispatchCallback(action, this, 1),
                        OptionalConsumer(this, 2))
                .addTo(disposables)
    }

}
