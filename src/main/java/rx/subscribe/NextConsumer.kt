package rx.subscribe

import androidx.lifecycle.v_2
import export.Event

class NextConsumer<T>(val onNext: (T) -> Unit) : ii.e<T>, v_2<Event<T>> {
  override fun a(p1: Event<T>?) {
    p1?.let {
      // The flag is set before onNext runs, so each Event is delivered at most once, even if
      // onNext throws.
      if (!it.hasBeenHandled) {
        it.hasBeenHandled = true
        onNext(it.content)
      }
    }
  }
  override fun accept(p0: T) {
    onNext(p0)
  }
}
