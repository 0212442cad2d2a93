package userfollow

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import app.onboarding.OnboardingManager
import com.jakewharton.rxrelay2.PublishRelay
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import paging.state.LoadResult

/**
 * The follow view model: follows and unfollows users for the screens that list or show them, and
 * publishes the changed user, the follow result and the events the screen acts on.
 */
open class ChangesetHandler(
    val notificationManagerCompat: NotificationManagerCompat,
    val onboardingManager: OnboardingManager
) : ViewModel(), KoinComponent {

    // The repository's definition takes the Realm it reads through; this one is closed with the view model.
    private val realm = lazy { Realm.getDefaultInstance() }
    val userRepository: UserRepository by inject { parametersOf(realm) }

    @JvmField val updatedUser: PublishRelay<UserDb> = PublishRelay.create()
    @JvmField val requestedUser: PublishRelay<UserDb> = PublishRelay.create()
    @JvmField val followResults: PublishRelay<LoadResult<UserDb>> = PublishRelay.create()
    @JvmField val events: PublishRelay<Event> = PublishRelay.create()
    @JvmField val origin: Source.Origin = Source.Origin(javaClass.simpleName)

    private val followDisposables = CompositeDisposable()

    val isUserLogged: Observable<Boolean>
        get() = userRepository.isLoggedIn().toObservable()

    /**
     * Follows (true) or unfollows (false) the user; a user who is not logged in gets no request.
     */
    @Suppress("UNCHECKED_CAST")
    fun setFollowed(user: UserDb, followed: Boolean) {
        followDisposables.add(
            userRepository.isLoggedIn()
                .flatMapMaybe(UserLoginFunction(this, user, if (followed) 0 else 1) as Function<Boolean, MaybeSource<Any>>)
                .subscribe(UserNotifyConsumer(this, user, if (followed) 1 else 0), UserErrorConsumer(this, user, 0))
        )
    }

    fun toggleFollow(user: UserDb) = setFollowed(user, !user.isFollowing())

    open fun clear() {
        followDisposables.dispose()
    }

    override fun onCleared() {
        clear()
        if (realm.isInitialized()) realm.value.close()
        super.onCleared()
    }

    sealed class Source {
        data class Origin(val screen: String) : Source()
    }

    sealed class Event {
        object Completed : Event()
        object RegisterLauncher : Event()
        object ShowFollowDialog : Event()
        class ShowDialog(val origin: Source.Origin, val user: UserDb) : Event()
        class AskNotifyNewTrails(val origin: Source.Origin, val user: UserDb) : Event()
        class UserSubscribed(val user: UserDb, val subscribed: Boolean) : Event()
        class NotificationsEnabled(val user: UserDb) : Event()
        class NotificationsDisabled(val user: UserDb) : Event()
    }
}
