package screens;

import app.recording.RecordingManager;

import io.reactivex.functions.BiFunction;

/**
 * Combines the screen wakelock setting with the recording state: the screen is kept on only when
 * the setting is on and a recording is running.
 */
public final class StateCombiner implements BiFunction<Boolean, RecordingManager.RecordingState, Boolean> {
    public static final StateCombiner INSTANCE = new StateCombiner();

    @Override
    public Boolean apply(Boolean keepScreenOn, RecordingManager.RecordingState state) {
        return keepScreenOn && state == RecordingManager.RecordingState.recording;
    }
}
