package app.viewmodel

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * This is a base class to implement architecture pattern based on view model and events triggered
 * from view to alter its state
 */
abstract class BaseViewModel<E> : ViewModel() {
    // Input subject to handle events from view
    val inputSubject: PublishSubject<E> = PublishSubject.create()
    val debouncedInput = inputSubject.debounce(500L, TimeUnit.MILLISECONDS).hide()

    val errorSubject: PublishSubject<Throwable> = PublishSubject.create()
    val debouncedErrors = errorSubject.debounce(100L, TimeUnit.MILLISECONDS).hide()

    /**
     * subject used to control the loading state of the view model
     */
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    val loadingState = loadingSubject.hide()

    val disposables = CompositeDisposable()

    @CallSuper
    override fun onCleared() {
        inputSubject.onComplete()
        loadingSubject.onComplete()

        errorSubject.onComplete()

        // Disposes every tracked subscription so none outlives the view model.
        disposables.dispose()
    }

    fun reportError(throwable: Throwable) {
        errorSubject.onNext(throwable)
        // Matches setLoading(false), so a failure never leaves the view stuck loading.
        loadingSubject.onNext(false)
    }

    fun setLoading(loading: Boolean) {
        loadingSubject.onNext(loading)
    }

    /**
     * The default error handler sends errors to reportError, which also turns loading off.
     */
    fun <T : Any> Single<T>.subscribeSafely(
        onSuccess: ((T) -> Unit),
        onError: ((Throwable) -> Unit) = ReportLoadErrorFunction(this@BaseViewModel),
        track: Boolean = true
    ): Disposable {
        // loading is shown from subscription until the single finishes
        return this.doOnSubscribe { setLoading(true) }.doFinally { setLoading(false) }
            .subscribe(
                onSuccess,
                onError
            ).also {
                // Tracked subscriptions are disposed in onCleared; with track false, the caller
                // must dispose it.
                if (track) {
                    disposables.add(it)
                }
            }
    }

    fun Completable.subscribeSafely(
        track: Boolean = true,
        onComplete: () -> Unit = {}
    ): Disposable {
        // Errors go to reportError; onComplete does nothing by default.
        val onError = ReportErrorFunction(this@BaseViewModel)
        // loading is shown from subscription until the completable finishes
        val observer = this.doOnSubscribe { setLoading(true) }
            .doAfterTerminate { setLoading(false) }
            .subscribe(onComplete, onError)
        return observer.also {
            if (track) {
                disposables.add(it)
            }
        }
    }
}
