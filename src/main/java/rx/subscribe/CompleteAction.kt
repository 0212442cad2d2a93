package rx.subscribe

class CompleteAction(val onComplete: () -> Unit) : ii.a_2 {
  /**
   * Any exception thrown by onComplete propagates out of run.
   */
  override fun run() {
    onComplete()
  }
}
