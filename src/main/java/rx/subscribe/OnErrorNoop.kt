/*
 * Does-nothing error callback; subscribeBy compares against it by identity to detect an omitted
 * onError.
 */
package rx.subscribe

object OnErrorNoop : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) {
  }
}
