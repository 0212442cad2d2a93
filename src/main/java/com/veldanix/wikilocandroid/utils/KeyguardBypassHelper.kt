/*
 * While the attached activity is resumed, follows the recording state. When the lock-screen
 * feature flag is on and the setting is YES, it lets the activity show over the lock screen and
 * turn the screen on during recording, and undoes this when recording stops. attachActivity must
 * be called first, because it registers the observer whose ON_RESUME subscribes and ON_PAUSE
 * disposes. API 27+ uses activity methods, while older versions toggle window flags.
 */
package com.veldanix.wikilocandroid.utils

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.recording.RecordingManager
import app.settings.ScreenLockBypassSetting
import app.feature.AppFeature
import feature.flags.FeatureFlags
import io.reactivex.disposables.Disposable

/**
 * Listens to the trail recording state while the attached activity is resumed, and can dismiss the keyguard.
 */
class KeyguardBypassHelper : LifecycleObserver, KoinComponent {
    private var recordingStateSubscription: Disposable? = null
    @JvmField val lazyService = inject<ScreenLockBypassSetting>()

    /**
     * Null until attachActivity, and while null the listener and keyguardManager do nothing.
     */
    @JvmField var activity: AppCompatActivity? = null
    fun attachActivity(activity: AppCompatActivity) {
        activity.lifecycle.addObserver(this)
        this.activity = activity
    }

    /**
     * Null without an activity, or if the service isn't a KeyguardManager, because of the safe
     * cast.
     */
    val keyguardManager: KeyguardManager?
        get() = activity?.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager

    fun dismissKeyguard(activity: Activity?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // requestDismissKeyguard exists from API 26, and below that nothing happens. The null
            // callback means the outcome isn't reported.
            keyguardManager?.requestDismissKeyguard(activity!!, null)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startRecordingStateListener() {
        recordingStateSubscription = RecordingManager.getInstance().observeState()
            .subscribe { state ->
                // Lock-screen handling applies only when the feature flag is on and the setting
                // resolves to YES.
                if (FeatureFlags.isFeatureEnabled(AppFeature.SHOW_RECORDING_ON_LOCK_SCREEN) &&
                    ScreenLockBypassSetting.ScreenLockOption.values()[lazyService.value.getSelectedIndex()] == ScreenLockBypassSetting.ScreenLockOption.YES
                ) {
                    // Every state except stopped counts as recording.
                    val showRecording = state != RecordingManager.RecordingState.stopped
                    activity?.let {
                        // setShowWhenLocked and setTurnScreenOn were added in API 27.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            it.setShowWhenLocked(showRecording)
                            it.setTurnScreenOn(showRecording)
                        } else if (showRecording) {
                            it.window.addFlags(
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            )
                        } else {
                            // All three flags are cleared together, so the window stops showing
                            // over the lock screen.
                            it.window.clearFlags(
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            )
                        }
                    }
                }
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopRecordingStateListener() {
        // Disposing on pause stops updates to a paused activity. The next resume subscribes again.
        recordingStateSubscription?.dispose()
    }
}
