/*
 * Holds the state of one user list: its type, its data source, relays that carry pages and load
 * states, and a CompositeDisposable for page loads. The loader pushes work through these relays
 * and disposables, and clear() ties their lifetime to the view model. The notification and
 * onboarding managers go only to ChangesetHandler.
 */
package app.userlist

import androidx.core.app.NotificationManagerCompat
import app.sync2.LoggedUserProvider
import com.veldanix.wikilocandroid.data.model.UserDb
import userfollow.ChangesetHandler
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import app.onboarding.OnboardingManager
import pages.Page
import paging.state.LoadResult
import userlist.ListUser
import userlist.UserListType

class UserListViewModel(
    val userListType: UserListType,
    val dataSource: UserListDataSource,
    notificationManagerCompat: NotificationManagerCompat,
    onboardingManager: OnboardingManager
) : ChangesetHandler(notificationManagerCompat, onboardingManager) {

    val disposables = CompositeDisposable()
    /**
     * PublishRelay keeps no value, so subscribers only receive pages emitted after they subscribe.
     */
    val pages = PublishRelay.create<Page<ListUser>>()
    val states = PublishRelay.create<LoadResult<Unit>>()
    /**
     * The Flowable is built on first access only; MISSING backpressure neither buffers nor drops,
     * so downstream must keep up.
     */
    val lazyFlow = lazy { dataSource.observeLoggedUser().toFlowable(BackpressureStrategy.MISSING) }

    init {
        states.accept(LoadResult.Cached(Unit))
    }

    /**
     * Every row but the logged user's own shows a follow button.
     */
    fun showFollowButton(user: UserDb): Boolean = user.id != LoggedUserProvider.getLastUserId()

    override fun clear() {
        // The data source is cleared first, then the disposables, which cancels in-flight loads;
        // after dispose, any disposable added later is disposed at once.
        dataSource.onCleared()
        disposables.dispose()
        super.clear()
    }
}
