/*
 * Runs once an audio focus request is granted. It records the grant on the controller and then
 * asks the controller to schedule the sound.
 */
package app.audio

import androidx.media.AudioFocusRequestCompat

class FocusRequestAction(

    private val owner: AudioFocusController,
    private val soundId: Int,
    private val volume: Float,
    private val delayedInMs: Long,
) : (AudioFocusRequestCompat) -> Unit {

    override fun invoke(focusRequest: AudioFocusRequestCompat) {
        // Kept so that abandonFocus can later be handed this same request.
        owner.focusRequest = focusRequest
        owner.hasFocus = true
        owner.scheduleSound(
            soundId = soundId,
            volume = volume,
            delayedInMs = delayedInMs,
        )
    }
}
