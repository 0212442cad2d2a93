package userdetail

import app.billing.DispatchCallback
import app.callbacks2.CallbackDispatcher
import app.callbacks3.ActionDispatcher
import app.consumers.ConsumerDispatcher
import app.sync2.CallbackHandler
import app.user2.UserSource
import app.users.BlockedUsersState
import app.viewmodel.ClearableDataSource
import com.facebook.imageutils.i
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.model.UserDetail
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel.UserDetailEvent
import ei.Single
import hh.ErrorLogger
import java.util.Optional
import oi.m0_2
import si.o_2

/**
 * View model for another user's profile, fixed to userId; several actions run only after
 * withCurrentUser resolves the logged user.
 */
class OtherUserDetailViewModel(private val userId: Long,
                               exceptionLogger: ErrorLogger,
                               dataSource: UserSource):
        UserDetailViewModel(exceptionLogger, dataSource) {

    private val dataSource: UserSource = dataSource

    init {
        // Subscriptions made here are added to disposables, so they are released together with the
        // view model.
        m0_2(dataSource.getChanges()
                .n())
                .y(ErrorAndSuccessConsumer(this, 0),
                        ConsumerDispatcher(exceptionLogger, 15))
                .i(disposables)
        getUserObservable().r(OptionalConsumer(this, 0),
                CallbackDispatcher( exceptionLogger, 19))
                .i(disposables )
        // Loads the user detail for userId once, at construction, through the same path as
        // logout().
        logout()
    }

    /**
     * Always false, so AvatarUpdateHandler never emits Retry for this model and passes false to
     * ShowBlockConfirmation.
     */
    override fun isBlocked(): Boolean = false

    override fun getDataSource(): ClearableDataSource = dataSource

    override fun getUserObservable(): Single<Optional<UserDb>> = dataSource.findUser(userId)

    /**
     * Syncs only when the current state is Loaded with a user; any other state, or null, does
     * nothing.
     */
    override fun refresh() {
        val v = events.H()
        if (v is BlockedUsersState.Loaded) {
            v.user?.let { substitute ->
                dataSource.syncUser(substitute.id)
                        .q(ActionDispatcher(this, 2),
                            OptionalConsumer(this, 1)
                        ).i( disposables)
            }
        }
    }

    override fun blockUser() {
        dataSource.observeUser(userId).r( CallbackDispatcher(this, 20),
                ErrorConsumer(this, 1))
                .i(disposables)
    }

    override fun unblockUser() {
        withCurrentUser {
            // A null state emits nothing; otherwise the name comes from whichever state variant is
            // current.
            events.H()?.let {
                val name = when (it) {
                    is BlockedUsersState.BlockedUserItem -> it.blockedUser.name
                    is BlockedUsersState.Loaded -> it.user.name
                }
                eventSubject.d( UserDetailEvent.OpenUserProfile(userId, name))
            }
        }
    }

    /**
     * Emits ShowUserName only for a Loaded state; BlockedUserItem and null are ignored.
     */
    override fun followUser() {
        withCurrentUser {
            val v = events.H()
            if (v is BlockedUsersState.Loaded) {
               v.user?.let { user ->
                   eventSubject.d( UserDetailEvent.ShowUserName( user.name))
               }
            }
        }
    }

    override fun unfollowUser() {
        withCurrentUser { eventSubject.d( UserDetailEvent.Logout) }
    }

    /**
     * Only a BlockedUserItem state emits UserBlocked; null and Loaded emit nothing.
     */
    override fun reportUser() {
        withCurrentUser {
            when (val v = events.H()) {
                null -> { }
                is BlockedUsersState.BlockedUserItem -> {
                    v.blockedUser?.let { bu ->
                        eventSubject.d(
                            UserDetailEvent.UserBlocked(bu.name)
                        )
                    }
                }
                is BlockedUsersState.Loaded -> { }
            }
        }
    }

    /**
     * Syncs details only for a BlockedUserItem state, using the blocked user's id rather than
     * userId.
     */
    override fun loadTrailLists() {
        val v = events.H()
        if (v is BlockedUsersState.BlockedUserItem) {
            v.blockedUser?.let { substitute ->
                dataSource.syncUserDetails(substitute.id)
                    .q(CallbackDispatcher(this, 0),
                        ErrorConsumer(this, 0)
                    )
                    .i(disposables)
            }
        }
    }

    override fun openChat() {
        dataSource.getUser(userId)
            .r(UserDetailConsumer(this, 1),
                ErrorAndSuccessConsumer(this, 1))
            .i(disposables)
    }

    /**
     * Only success is handled here; the result goes to applyUserDetail.
     */
    override fun logout() {
        dataSource.getUserDetail(userId).subscribeSafelyWithResult(
            onSuccess = { applyUserDetail(it)}
        )
    }

    fun applyUserDetail(result: UserDetail) {
        // a blocked user is shown as blocked, any other one is resolved against the logged user
        val state: Single<BlockedUsersState> = result.run {
            when  {
                isUserBlocked() -> {
                    // requireBlockedUser is reached only after isUserBlocked() returned true.
                    Single.m(BlockedUsersState.BlockedUserItem(requireBlockedUser()))
                }
                else -> {
                    // In this branch the state depends on the logged user lookup as well as
                    // requireUser().
                    o_2(dataSource.getLoggedUser(),
                            CallbackHandler(requireUser(), this@OtherUserDetailViewModel, 8))
                }
            }
        }
        state.r( UserDetailConsumer(this, 0),
                ki.a_2.e)
                .i(disposables)
    }

    /**
     * The action runs from the logged-user lookup callback, not directly, and the subscription is
     * kept in disposables.
     */
    fun withCurrentUser( action: ()->Unit) {
        dataSource.getLoggedUser()
                .r( DispatchCallback(action, this, 1),
                        OptionalConsumer(this, 2))
                .i(disposables)
    }

}
