/*
 * Sets every focus field of the controller back to its idle value and drops both stored sound
 * runnables.
 */
package app.audio

class ResetFocusAction(

    private val owner: AudioFocusController,

    ) : () -> Unit {

    override fun invoke() {
        owner.focusState = -1
        owner.focusRequest = null
        owner.hasFocus = false

        owner.pendingSoundRunnable = null
        owner.delayedSoundRunnable = null
    }
}
