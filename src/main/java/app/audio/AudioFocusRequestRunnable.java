/*
 * Plays an alert sound for a recording alert event, first getting audio focus when the controller
 * does not already hold it. The volume comes from the DistanceThreshold, and the play length comes
 * from the event type's notification channel. With focus held, any pending sound runnable is
 * cancelled and scheduleSound is called straight away. Otherwise a focus request is built, with
 * AudioFocusListener as its change listener on the main looper, and a FocusRequestAction receives
 * the request when the request call returns 1. A missing audio system is reported to the
 * controller's exception logger rather than thrown; only a missing focus listener throws.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import app.navigation.DistanceThreshold;

import kotlin.jvm.internal.Intrinsics;

import viewmodel.RecordingAlertManager;

public final class AudioFocusRequestRunnable implements Runnable {
    public final AudioFocusController owner;
    public final int streamType;
    public final DistanceThreshold volumeSetting;
    public final RecordingAlertManager.AlertEvent event;

    public AudioFocusRequestRunnable(AudioFocusController audioFocusController, int i, DistanceThreshold threshold, RecordingAlertManager.AlertEvent alertEvent) {
        this.owner = audioFocusController;
        this.streamType = i;
        this.volumeSetting = threshold;
        this.event = alertEvent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        kotlin.Unit unit;
        AudioFocusController controller = this.owner;
        int $streamType = this.streamType;
        DistanceThreshold $volumeSetting = this.volumeSetting;
        RecordingAlertManager.AlertEvent $event = this.event;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Intrinsics.checkNotNullParameter($volumeSetting, "$volumeSetting");
        Intrinsics.checkNotNullParameter($event, "$event");
        float volume = $volumeSetting.getValue();
        long duration = $event.type.getNotificationChannel().getSoundDurationMillis();
        // Already holding focus means no new request is made. Removing pendingSoundRunnable first
        // stops the delayed focus abandonment that SoundPlayRunnable posts from firing after the
        // new sound is scheduled.
        if (controller.hasFocus) {
            Runnable pendingSound = controller.pendingSoundRunnable;
            if (pendingSound != null) {
                Handler handler = controller.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(pendingSound);
                }
            }
            controller.scheduleSound($streamType, volume, duration);
        } else {
            AudioAttributes audioAttributes = controller.getAudioAttributes();
            if (audioAttributes != null) {
                AudioFocusListener focusChangeListener = controller.getAudioFocusChangeListener();
                FocusRequestAction requestAction = new FocusRequestAction(controller, $streamType, volume, duration);
                AudioManager audioManager = controller.getAudioManager();
                if (audioManager != null) {
                    AudioAttributesCompat soundPlayCompatAttributes = AudioAttributesCompat.wrap(audioAttributes);
                    // Focus changes are delivered on the main thread, whichever thread runs this.
                    Handler androidHandler = new Handler(Looper.getMainLooper());
                    if (focusChangeListener == null) {
                        throw new IllegalArgumentException("OnAudioFocusChangeListener must not be null");
                    } else {
                        AudioFocusRequestCompat focusRequest = new AudioFocusRequestCompat.Builder(3).setOnAudioFocusChangeListener(focusChangeListener, androidHandler).setAudioAttributes(soundPlayCompatAttributes).build();
                        controller.logSoundPoolEvent();
                        // Result 0 leaves the sound unplayed with no report, 1 hands the request
                        // to requestAction, and any other value is reported as unexpected.
                        int audioFocusResult = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest);
                        controller.logFocusResult("request focus", audioFocusResult);
                        if (audioFocusResult != 0) {
                            if (audioFocusResult != 1) {
                                controller.getExceptionLogger().report(new IllegalArgumentException("unexpected audioFocusResult=" + audioFocusResult));
                            } else {
                                requestAction.invoke(focusRequest);
                            }
                        }
                    }
                } else {
                    controller.getExceptionLogger().report(new IllegalStateException("audioManager has not been initialized; cannot request audio focus"));
                }
                // unit stays null only when the audio attributes are missing. A missing
                // AudioManager is already reported above, so the check below does not report it
                // twice.
                unit = kotlin.Unit.INSTANCE;
            } else {
                unit = null;
            }
            if (unit == null) {
                controller.getExceptionLogger().report(new IllegalStateException("the sound pool has not yet been initialized"));
            }
        }
    }
}
