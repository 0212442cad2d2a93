/*
 * Reacts to audio-focus changes for an AudioFocusController by acting on the stream whose ID the
 * controller keeps in focusState. A transient loss that allows ducking halves that stream's
 * volume. A transient or permanent loss stops the stream and cancels the controller's
 * delayedSoundRunnable. When focusState is zero or negative, no stream is recorded and the change
 * has no effect.
 */
package app.audio;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController owner;

    public AudioFocusListener(AudioFocusController audioFocusController) {
        this.owner = audioFocusController;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusController controller = this.owner;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        Number valueOf = null;
        // A transient loss that allows ducking lowers the volume, and a transient or permanent loss
        // stops the sound. Gains and any other value are ignored.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // focusState holds the stream ID returned by SoundPool.play, which is zero when
                // playback failed, so only a positive value names a stream to stop.
                Number valueOf2 = controller.focusState > 0 ? Integer.valueOf(controller.focusState) : null;
                if (valueOf2 != null) {
                    int streamId = valueOf2.intValue();
                    SoundPool soundPool = controller.getSoundPool();
                    if (soundPool != null) {
                        soundPool.stop(streamId);
                    }
                    Runnable runnable2 = controller.delayedSoundRunnable;
                    if (runnable2 != null) {
                        Handler handler = controller.getHandler();
                        if (handler != null) {
                            handler.removeCallbacks(runnable2);
                        }
                    }
                    // Cleared even when no handler exists, so the controller no longer holds the
                    // runnable after a loss.
                    controller.delayedSoundRunnable = null;
                    return;
                }
                return;
            }
            return;
        }
        if (controller.focusState > 0) {
            valueOf = Integer.valueOf(controller.focusState);
        }
        if (valueOf != null) {
            int streamId = valueOf.intValue();
            // Half of the volume last passed to play, applied to both channels; for example a
            // stored volume of 0.8 becomes 0.4.
            float lowVolume = controller.volume * 0.5f;
            SoundPool soundPool2 = controller.getSoundPool();
            if (soundPool2 != null) {
                soundPool2.setVolume(streamId, lowVolume, lowVolume);
            }
        }
    }
}
