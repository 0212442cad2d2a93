package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.media.AudioAttributesCompat;

import app.navigation.DistanceThreshold;

import hj.m_2;

import uj.i_2;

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
        m_2 unit;
        AudioFocusController controller = this.owner;
        int $streamType = this.streamType;
        DistanceThreshold $volumeSetting = this.volumeSetting;
        RecordingAlertManager.AlertEvent $event = this.event;
        i_2.f(controller, "this$0");
        i_2.f($volumeSetting, "$volumeSetting");
        i_2.f($event, "$event");
        float volume = $volumeSetting.value;
        long duration = $event.type.getNotificationChannel().getSoundDurationMillis();
        // While focus is already held, the pending abandon is cancelled so focus is not dropped
        // under the new sound, and the sound is scheduled directly.
        if (controller.hasFocus) {
            Runnable pendingSound = controller.pendingSoundRunnable;
            if (pendingSound != null) {
                Handler handler = controller.handler;
                if (handler != null) {
                    handler.removeCallbacks(pendingSound);
                }
            }
            controller.scheduleSound($streamType, volume, duration);
        } else {
            AudioAttributes audioAttributes = controller.audioAttributes;
            if (audioAttributes != null) {
                AudioFocusListener focusChangeListener = controller.resetFocusAction;
                FocusRequestAction requestAction = new FocusRequestAction(controller, $streamType, volume, duration);
                int i = Build.VERSION.SDK_INT;
                AudioManager audioManager = controller.audioManager;
                if (audioManager != null) {
                    AudioAttributesCompat defaultAttributes = i1.a_2.g;
                    AudioAttributesCompat soundPlayCompatAttributes = AudioAttributesCompat.d(audioAttributes);
                    Handler androidHandler = new Handler(Looper.getMainLooper());
                    // A focus change listener is required before any request object is built.
                    if (focusChangeListener == null) {
                        throw new IllegalArgumentException("OnAudioFocusChangeListener must not be null");
                    } else {
                        i1.a_2 focusRequest = new i1.a_2(3, focusChangeListener, androidHandler, soundPlayCompatAttributes);
                        controller.logSoundPoolEvent();
                        // API 26 and up requests focus with an AudioFocusRequest. Older versions
                        // use the legacy call with the attributes' stream type and hint 3, a
                        // transient gain that lets others duck.
                        int audioFocusResult = i >= 26 ? i1.b_2.b(audioManager, (AudioFocusRequest) focusRequest.f) : audioManager.requestAudioFocus(focusRequest.b, soundPlayCompatAttributes.a.a(), 3);
                        controller.logFocusResult("request focus", audioFocusResult);
                        // 0 (failed) plays nothing and logs nothing, and 1 (granted) runs the play
                        // action. Any other result, such as a delayed grant, is only logged.
                        if (audioFocusResult != 0) {
                            if (audioFocusResult != 1) {
                                controller.exceptionLogger.logException(new IllegalArgumentException(android.support.v4.media.session.b_2.g("unexpected audioFocusResult=", audioFocusResult)));
                            } else {
                                requestAction.e(focusRequest);
                            }
                        }
                    }
                } else {
                    controller.exceptionLogger.logException(new IllegalStateException("audioManager has not been initialized; cannot request audio focus"));
                }
                // A non-null unit marks that audio attributes existed. Without them the failure is
                // logged as an uninitialized sound pool.
                unit = m_2.a;
            } else {
                unit = null;
            }
            if (unit == null) {
                controller.exceptionLogger.logException(new IllegalStateException("the sound pool has not yet been initialized"));
            }
        }
    }
}
