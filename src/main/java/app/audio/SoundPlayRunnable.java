/*
 * Plays a loaded SoundPool sound for an AudioFocusController and arranges the later release of
 * audio focus. The stream ID and volume are written back to the controller, where
 * AudioFocusListener reads them to duck or stop the sound. If the controller holds a focus request
 * and a handler, a DelayedRunnable of kind 0 is posted after delayMillis to abandon that focus
 * with a ResetFocusAction callback.
 */
package app.audio;

import android.media.SoundPool;
import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPlayRunnable implements Runnable {
    public final AudioFocusController owner;
    public final int soundId;
    public final float volume;
    public final long delayMillis;

    public SoundPlayRunnable(AudioFocusController audioFocusController, int i, float f, long j) {
        this.owner = audioFocusController;
        this.soundId = i;
        this.volume = f;
        this.delayMillis = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AudioFocusController controller = this.owner;
        int $soundPoolId = this.soundId;
        float $volume = this.volume;
        long $delayMillis = this.delayMillis;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.logSoundPoolEvent();
        SoundPool soundPool = controller.getSoundPool();
        if (soundPool != null) {
            // Uses the same volume on both channels, priority 0, no loop and normal rate. play
            // returns 0 when it fails, and the focus listener treats that as no stream.
            controller.focusState = soundPool.play($soundPoolId, $volume, $volume, 0, 0, 1.0f);
            controller.volume = $volume;
            androidx.media.AudioFocusRequestCompat audioFocusRequestCompat = controller.focusRequest;
            ResetFocusAction resetFocusAction = new ResetFocusAction(controller);
            DelayedRunnable pendingSoundRunnable = null;
            if (audioFocusRequestCompat != null) {
                controller.logSoundPoolEvent();
                DelayedRunnable delayedSoundRunnable = new DelayedRunnable(controller, audioFocusRequestCompat, resetFocusAction, 0);
                Handler handler = controller.getHandler();
                if (handler != null) {
                    handler.postDelayed(delayedSoundRunnable, $delayMillis);
                    pendingSoundRunnable = delayedSoundRunnable;
                }
            }
            // Set to null when nothing was posted, so a later cancel in AudioFocusRequestRunnable
            // finds nothing to remove.
            controller.pendingSoundRunnable = pendingSoundRunnable;
            return;
        }
        controller.getExceptionLogger().report(new IllegalStateException("the sound pool has not yet been initialized"));
    }
}
