package app.relay

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observer

/**
 * Relay of results: keeps the latest value accepted and gives it to each new subscriber.
 */
class ResultRelay<T> : Relay<T>() {

    private val relay = BehaviorRelay.create<T>()

    override fun accept(value: T & Any) {
        relay.accept(value)
    }

    override fun hasObservers(): Boolean = relay.hasObservers()

    override fun subscribeActual(observer: Observer<in T>) {
        relay.subscribe(observer)
    }
}
