package app.runnables

/**
 * Tells the splash screen whether it must keep holding the first frame.
 */
fun interface ItemClickHandler {
    fun shouldWait(): Boolean
}
