/*
 * Does-nothing value callback; subscribeByNext swaps it for RxJava's empty consumer, detected by
 * identity.
 */
package rx.subscribe

object OnNextNoop : (Any) -> Unit {
  override fun invoke(p1: Any) {
  }
}
