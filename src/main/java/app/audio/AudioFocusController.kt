package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import app.feature.AppFeature
import errors.ErrorLogger
import app.navigation.NavigationAlertPrefs
import app.tasks.TaskRunnable
import feature.flags.FeatureFlags

/**
 * Plays navigation sounds while holding audio focus. initialize must run first, because handler
 * stays null until then and scheduleSound would post nothing.
 */
public class AudioFocusController(
        val context: Context,
        val exceptionLogger: ErrorLogger,
        val navigationAlertsSettingsManager: NavigationAlertPrefs,
) {

    // region -- fields, constructors, initializers, secondary constructors

    var audioManager: AudioManager? = null
    var soundPool: SoundPool? = null
    var audioAttributes: AudioAttributes? = null

    //holds the AudioFocusRequestCompat needed to abandon the focus
    @JvmField
    var focusRequest: AudioFocusRequestCompat? = null

    //indicates if the sound has focus
    @JvmField
    var hasFocus = false

    //audio focus state, -1 when there is none
    @JvmField
    var focusState = -1

    //playback volume, starts at 1
    @JvmField
    var volume = 1.0f

    var handler: Handler? = null

    @JvmField
    var pendingSoundRunnable: Runnable? = null

    //Runnable that plays a sound, posted with a short delay
    @JvmField
    var delayedSoundRunnable: Runnable? = null

    /**
     * Listener passed with each audio focus request.
     */
    @Suppress("DEPRECATION")
    val audioFocusChangeListener: AudioFocusListener =
            AudioFocusListener(this)

    val loadedSounds = LinkedHashMap<Any, Any>()
    private var handlerThread: HandlerThread? = null

    // endregion -- fields, constructors, initializers, secondary constructors


    // region -- public functions

    public fun initialize(looper: Looper) {

        logSoundPoolEvent()

        // Only the first call builds the handler; later calls, even with another looper, change
        // nothing.
        if (handler == null) {

            logSoundPoolEvent()

            var handlerLooper = looper

            /*
             * Behind a feature flag, navigation alerts run on their own handler thread
             * instead of the given looper.
             */
            if (FeatureFlags.isFeatureEnabled(AppFeature.NAVIGATION_ALERTS_USE_HANDLER_THREAD)) {

                logSoundPoolEvent()

                // Stops any thread left from an earlier setup before a new one replaces it.
                handlerThread?.quit()

                handlerThread = HandlerThread("NavAudioHandlerThread").apply {
                    start()
                }

                // getLooper blocks until the started thread has prepared its looper, so this is
                // non-null after start().
                handlerLooper = handlerThread!!.looper
            }

            handler = Handler(handlerLooper).apply {

                this.looper?.thread?.name
            }

            logSoundPoolEvent()

            handler?.post(TaskRunnable(this, 3))
        }
    }

    /**
     * The post delay is always 100 ms; delayedInMs only goes to SoundPlayRunnable. The runnable is
     * also kept in delayedSoundRunnable, which ResetFocusAction clears.
     */
    fun scheduleSound(soundId: Int, volume: Float, delayedInMs: Long) {

        val soundRunnable = SoundPlayRunnable(this, soundId, volume, delayedInMs)
        delayedSoundRunnable = soundRunnable

        handler?.postDelayed(
            soundRunnable,
            100L,
        )
    }

    /**
     * Abandons the given audio focus request.
     * If the focus is successfully abandoned onNavigationSoundCompletedTasks will be called
     * */
    fun abandonFocus(focusRequest: AudioFocusRequestCompat, onNavigationSoundCompletedTasks: (() -> Unit)?) {

        // Without an audio manager the problem is logged, nothing is thrown, and the callback
        // never runs.
        if (audioManager != null) {

            audioManager

                    .also {

                        logSoundPoolEvent()

                        val result = AudioManagerCompat

                                .abandonAudioFocusRequest(
                                        audioManager!!,
                                        focusRequest
                                )

                                .also {
                                    logFocusResult("abandon focus", it)
                                }

                        // 1 is AudioManager.AUDIOFOCUS_REQUEST_GRANTED, so the callback runs only
                        // after a successful abandon.
                        if (1 == result && onNavigationSoundCompletedTasks != null) {

                            onNavigationSoundCompletedTasks()
                        }
                    }

        } else {

            exceptionLogger.report(
                    throwable = IllegalStateException("audioManager has not been initialized; cannot abandon audio focus")
            )
        }
    }

    // endregion -- public functions


    // region -- private, internal functions

    fun logSoundPoolEvent() {

        if (FeatureFlags.isFeatureEnabled(AppFeature.NAVIGATION_ALERTS_SOUND_POOL_LOG)) {

        }
    }

    fun logFocusResult(description: String, result: Int) {

        logSoundPoolEvent()
    }

    // endregion -- private, internal functions
}
