package app.viewmodel

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel

/**
 * This is a base class to implement architecture pattern based on view model and events triggered
 * from view to alter its state
 */
abstract class BaseViewModel<E> : ViewModel() {
    // Input subject to handle events from view
    val inputSubject: ej.c_2<E> = ej.c_2()
    val debouncedInput= ri.y(inputSubject.B(500L))

    val errorSubject: ej.c_2<Throwable> = ej.c_2()
    val debouncedErrors = ri.y(errorSubject.B(100L))

    /**
     * subject used to control the loading state of the view model
     */
    val loadingSubject: ej.a_2<Boolean> = ej.a_2.G(false)

    val loadingState = ri.y(loadingSubject)

    val disposables = gi.a_2()

    @CallSuper
    override fun onCleared() {
        inputSubject.a()
        loadingSubject.a()

        errorSubject.a()

        // Disposes every tracked subscription so none outlives the view model.
        disposables.dispose()
    }

    fun reportError(throwable: Throwable) {
        errorSubject.d(throwable)
        // Matches setLoading(false), so a failure never leaves the view stuck loading.
        loadingSubject.d(false)
    }

    fun setLoading(loading: Boolean) {
        loadingSubject.d(loading)
    }

    /**
     * The default error handler sends errors to reportError, which also turns loading off.
     */
    fun <T> ei.u_2<T>.subscribeSafely(
        onSuccess: ((T) -> Unit),
        onError: ((Throwable) -> Unit) = ReportLoadErrorFunction(this@BaseViewModel),
        track: Boolean = true
    ): gi.b_2 {
        // loading is shown from subscription until the single finishes
        return si.e(si.f_2(this, { setLoading(true) }), { setLoading(false) })
            .r(
                onSuccess,
                onError
            ).also {
                // Tracked subscriptions are disposed in onCleared; with track false, the caller
                // must dispose it.
                if (track) {
                    disposables.a(it)
                }
            }
    }

    fun ei.b_2.subscribeSafely(
        track: Boolean = true,
        onComplete: () -> Unit = {}
    ): gi.b_2 {
        // Errors go to reportError; onComplete does nothing by default.
        val observer = mi.e(ReportErrorFunction(this@BaseViewModel), onComplete)
        // loading is shown from subscription until the completable finishes
        this.k({ setLoading(true) }, ki.a_2.d, ki.a_2.c, ki.a_2.c)
            .k(ki.a_2.d, ki.a_2.d, ki.a_2.c, { setLoading(false) })
            .b(observer)
        return observer.also {
            if (track) {
                disposables.a(it)
            }
        }
    }
}
