/*
 * Exposes one trail's header state and its errors as read-only relay streams, with a repository
 * resolved lazily through Koin. It disposes its subscriptions when cleared.
 */
package app.trail2

import app.base.BaseViewModel
import app.trail.TrailHeaderItem
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class TrailViewModel(
    val trailId: Long
): BaseViewModel() {
    val repository: Lazy<TrailRepository>
    val disposables = CompositeDisposable()

    val state: BehaviorRelay<TrailHeaderItem>
    val stateFlow: Observable<TrailHeaderItem>

    val errors: PublishRelay<Throwable>
    val errorFlow: Observable<Throwable>

    init {
        // Resolved on first access, with injectionParameter passed to the Koin definition.
        repository = inject<TrailRepository>(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            parametersOf(injectionParameter)
        }

        // Starts empty and replays its latest item to new subscribers; hide keeps callers from
        // pushing into it.
        state = BehaviorRelay.create()
        stateFlow = state.hide()

        // Errors reach only current subscribers, and a relay never terminates on them.
        errors = PublishRelay.create()
        errorFlow = errors.hide()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
