package app.onboarding2

import analytics.PhotoLogger
import app.callbacks2.ApiResultMapper
import app.onboarding.OnboardingManager
import app.rx.LiveData2
import com.veldanix.wikilocandroid.data.repository.UserRepository
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import paging.state.LoadResult
import viewmodel.BaseViewModel

class OnboardingViewModel(
    private val onboardingManager: OnboardingManager,
    private val onboardingAnalytics: PhotoLogger,
) : BaseViewModel() {

    private val userRepository: UserRepository by inject { parametersOf(injectionArgument) }
    private val disposables = gi.a_2()

    private val events = xb.c_2<LoadResult<Unit>>()
    private val state = xb.b_2<LoadResult<Unit>>()
    private val navigation = xb.b_2<OnboardingEvent>()

    val results: LiveData2<LoadResult<Unit>> = LiveData2(state)
    val stateChanges: LiveData2<OnboardingEvent> = LiveData2(navigation)
    val eventChanges: LiveData2<LoadResult<Unit>> = LiveData2(events)

    sealed class OnboardingEvent {
        object Idle : OnboardingEvent()
    }

    /**
     * Declared after the fields it reads, so disposables and state are already set when it runs;
     * userRepository, injected lazily, is first resolved here.
     */
    init {
        // Feeds [state] with the logged user mapped by [ApiResultMapper].
        com.facebook.imageutils.b_2.i(
            si.o_2(userRepository.observeLoggedUser(), ApiResultMapper).r(state, ki.a_2.e),
            disposables,
        )
    }

    /**
     * Handles disposables, which received the subscription made in init, before the base class
     * clean-up runs.
     */
    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }
}
