package app.userlist

import androidx.core.app.NotificationManagerCompat
import follow.FollowViewModel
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
) : FollowViewModel(notificationManagerCompat, onboardingManager) {

    val disposables = gi.a_2()
    val pages = xb.c_2<Page<ListUser>>()
    val states = xb.c_2<LoadResult<Unit>>()
    /**
     * The logged-user stream is only subscribed on first access of lazyFlow.
     */
    val lazyFlow = lazy { ri.q0_2(dataSource.observeLoggedUser()) }

    init {
        // The states stream is seeded with Cached before any page load emits Value.
        states.accept(LoadResult.Cached(Unit))
    }

    /**
     * The data source is cleared before pending subscriptions are disposed, then the parent
     * clears.
     */
    override fun clear() {
        dataSource.onCleared()
        disposables.d()
        super.clear()
    }
}
