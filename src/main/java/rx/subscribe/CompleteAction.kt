/*
 * Adapts a Kotlin lambda into an RxJava Action that runs it.
 */
package rx.subscribe

class CompleteAction(val onComplete: () -> Unit) : io.reactivex.functions.Action {
  override fun run() {
    onComplete()
  }
}
