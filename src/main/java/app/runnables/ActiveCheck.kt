package app.runnables

/**
 * A gate that tells whether its owner is ready to go on (for example, the main screen is active).
 */
fun interface ActiveCheck {
    fun isReady(): Boolean
}
