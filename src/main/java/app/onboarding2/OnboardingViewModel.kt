/*
 * Exposes onboarding data to the UI through three relays wrapped in LiveData2: a set of FollowType
 * derived from the logged user, a navigation event and one-shot load results. Construction
 * resolves the user repository and subscribes its mapped user into the set relay, and that
 * subscription lives in disposables until onCleared. Nothing in this class pushes into events or
 * navigation, so callers emit into those public relays directly.
 */
package app.onboarding2

import analytics.PhotoLogger
import app.callbacks2.ApiResultMapper
import app.onboarding.OnboardingManager
import app.livedata.LiveData2
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import com.veldanix.wikilocandroid.data.repository.UserRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import paging.state.LoadResult
import app.base.BaseViewModel
import app.social.follow.FollowType
import io.reactivex.Single

class OnboardingViewModel(
    @JvmField val onboardingManager: OnboardingManager,
    @JvmField val onboardingAnalytics: PhotoLogger,
) : BaseViewModel() {

    /**
     * Resolved lazily through Koin with injectionParameter, but init reads value, so resolution
     * happens during construction.
     */
    @JvmField val userRepository: Lazy<UserRepository> = inject { parametersOf(injectionParameter) }
    @JvmField val disposables = CompositeDisposable()

    /**
     * PublishRelay keeps no value, so observers attached after an emit miss it.
     */
    @JvmField val events = PublishRelay.create<LoadResult<Unit>>()
    private val state = BehaviorRelay.create<Set<FollowType>>()
    @JvmField val navigation = BehaviorRelay.create<OnboardingEvent>()

    val results: LiveData2<Set<FollowType>> = LiveData2(state)
    val stateChanges: LiveData2<OnboardingEvent> = LiveData2(navigation)
    val eventChanges: LiveData2<LoadResult<Unit>> = LiveData2(events)

    sealed class OnboardingEvent {
        object Idle : OnboardingEvent()
    }

    init {
        // Feeds [state] with the choices the logged user can turn on (ApiResultMapper kind 14).
        @Suppress("UNCHECKED_CAST")
        disposables.add(
            (userRepository.value.observeLoggedUser().map(ApiResultMapper.newTrailNotifications) as Single<Set<FollowType>>).subscribe(state, Functions.ON_ERROR_MISSING)
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
