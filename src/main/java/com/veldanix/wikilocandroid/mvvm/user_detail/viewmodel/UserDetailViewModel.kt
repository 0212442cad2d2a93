/*
 * Declares the base view model for a user detail screen. Subclasses supply user loading, trail
 * lists, follow and block actions, reporting, logout, refresh and chat. Screen events are typed as
 * UserDetailEvent through DataSourceViewModel, which wraps a UserReader. Blocked-user state
 * travels separately, on its own subject. loadUser resolves the user once and passes it to a
 * callback, and any failure goes to the error logger.
 */
package com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel

import com.veldanix.wikilocandroid.data.model.UserDb
import app.viewmodel.DataSourceViewModel
import geo.TrailListDefinition
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import logging.ErrorLogger
import app.user2.UserReader
import app.users.BlockedUsersState
import userlist.UserListType
import java.util.Optional

abstract class UserDetailViewModel(
        @JvmField val exceptionLogger: ErrorLogger,
        dataSource: UserReader
) : DataSourceViewModel<UserReader, UserDetailViewModel.UserDetailEvent>(dataSource) {

    // region Abstract Methods
    abstract fun getUserObservable(): Single<Optional<UserDb>>
    abstract fun loadTrailLists()
    abstract fun isBlocked(): Boolean
    abstract fun blockUser()
    abstract fun unblockUser()
    abstract fun unfollowUser()
    abstract fun followUser()
    abstract fun reportUser()
    abstract fun logout()
    abstract fun refresh()
    abstract fun openChat()
    // endregion Abstract Methods

    // region Data members
    val events = BehaviorSubject.create<BlockedUsersState>()
    /**
     * The subject is hidden so observers can read blocked-user states but cannot emit them.
     */
    val liveEvents = events.hide()
    // endregion Data members

    fun loadUser(listener: (UserDb) -> Unit) {
        // If the Optional is empty, get throws NoSuchElementException, which goes to the error
        // handler. The listener is then not called and the error is logged.
        getUserObservable()
                .map { it.get() }
                .subscribe(listener, { exceptionLogger.logError(it) })
                .addTo(disposables)
    }

    class TrailListNotFoundException(message: String) : Exception(message)

    /**
     * Events without data are singleton objects, and events that carry a user, an id or a title
     * are classes.
     */
    sealed class UserDetailEvent {
        object Empty : UserDetailEvent()
        object Loading : UserDetailEvent()
        object Retry : UserDetailEvent()
        object Back : UserDetailEvent()
        class OpenUserProfile(val userId: Long, val initialMessage: String?) : UserDetailEvent()
        class UserLoaded(val user: UserDb) : UserDetailEvent()
        class ShowUser(val user: UserDb) : UserDetailEvent()
        class ShowTrailList(val user: UserDb, val trailListDefinition: TrailListDefinition) : UserDetailEvent()
        class ShowTrailsByType(val id: Long, val type: UserListType) : UserDetailEvent()
        class ShowBlockConfirmation(val title: String?, val enabled: Boolean) : UserDetailEvent()
        class ShowFollowConfirmation(val title: String?, val enabled: Boolean) : UserDetailEvent()
        class ShowUserName(val userName: String?) : UserDetailEvent()
        class UserBlocked(val blockedUserName: String) : UserDetailEvent()
        object Dismiss : UserDetailEvent()
        object Logout : UserDetailEvent()
    }
}
