/*
 * Does-nothing callback; subscribeBy compares against it by identity to detect an omitted
 * onComplete.
 */
package rx.subscribe

object OnCompleteNoop : () -> Unit {
  override fun invoke() {
  }
}
