/*
 * Feeds onNext from RxJava values directly, and from LiveData Event wrappers at most once per
 * event.
 */
package rx.subscribe

import androidx.lifecycle.Observer
import export.Event

class NextConsumer<T>(val onNext: (T) -> Unit) : io.reactivex.functions.Consumer<T>, Observer<Event<T>> {
  override fun onChanged(event: Event<T>?) {
    event?.let {
      if (!it.hasBeenHandled) {
        // Set before delivery, so an onNext that throws still consumes the event.
        it.hasBeenHandled = true
        onNext(it.content)
      }
    }
  }
  override fun accept(value: T) {
    onNext(value)
  }
}
