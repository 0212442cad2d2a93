package app.livedata

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Read-only view of a stream held by a view model: subscribers get what the source emits, and
 * nothing outside the view model can push into it.
 */
class LiveData2<T>(private val source: Observable<T>) : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        source.subscribe(observer)
    }
}
