/*
 * Drives the profile screen of the logged-in user from a TrailListSource. Construction runs
 * TrailListMapper over the current user, combines the logged user, pending count and trail count
 * into one stream, and calls logout() for a second TrailListMapper pass. The block, mute, report,
 * follow, trail-list and chat actions only report an IllegalStateException and change no state.
 */
package userdetail

import app.callbacks2.CallbackDispatcher
import app.callbacks2.ResultMapper
import app.clicks.ListenerDispatcher
import app.user2.TrailListSource
import app.viewmodel.ClearableDataSource
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import logging.ErrorLogger
import java.util.Optional

class SelfUserDetailViewModel(exceptionLogger: ErrorLogger, dataSource: TrailListSource): UserDetailViewModel(exceptionLogger,  dataSource) {

    override val dataSource: TrailListSource = dataSource

    init {
        getUserObservable()
                .flatMapCompletable( TrailListMapper(this, 0) )
                .subscribeSafely()
        // combineLatest emits nothing until all three flows have emitted, then recombines on each
        // new value of any of them.
        Flowable.combineLatest(dataSource.observeLoggedUser(),
                dataSource.observePendingCount(),
                dataSource.observeTrailCount(),
                CallbackDispatcher(this, 13))
                .subscribe( ListenerDispatcher(this, 10) )
                .addTo(disposables)
        logout()
    }

    /**
     * Always true, so AvatarUpdateHandler emits Retry for a logged user without an avatar.
     */
    override fun isBlocked(): Boolean = true


    /**
     * An empty Optional stays empty; a present logged user is replaced by its user.
     */
    override fun getUserObservable(): Single<Optional<UserDb>> = dataSource.observeCurrentUser().map { optional -> optional.map { it.user } }

    override fun refresh() { reportError(IllegalStateException("a logged in user cannot block/unblock itself"))}

    override fun blockUser() { reportError(IllegalStateException("a logged in user cannot mute itself")) }

    override fun unblockUser() { reportError(IllegalStateException("a logged in user cannot report itself")) }

    override fun followUser() { reportError(IllegalStateException("a logged in user cannot block/unblock itself"))}

    override fun unfollowUser() { reportError(IllegalStateException("a logged in user cannot mute itself"))}

    override fun reportUser() { reportError(IllegalStateException("a logged in user cannot block/unblock itself"))}

    override fun loadTrailLists() { reportError(IllegalStateException("a logged in user cannot block/unblock itself")) }

    override fun openChat() { reportError(IllegalStateException("a logged in user cannot un-mute itself")) }

    override fun logout() { getUserObservable().flatMapCompletable( TrailListMapper(this, 1)).subscribeSafely() }
}
