/*
 * BiFunction that packs a Boolean and a RecordingState into a two-element Object array, Boolean
 * first, which MapStateConsumer's default kind unpacks in that order.
 */
package app.ui;

import app.recording.RecordingManager;

public final class ValuePairBuilder implements io.reactivex.functions.BiFunction {
    public static final ValuePairBuilder INSTANCE = new ValuePairBuilder();

    @Override
    public final Object apply(Object first, Object second) {
        Boolean isRetentionEnabled = (Boolean)first;
        RecordingManager.RecordingState recordingState = (RecordingManager.RecordingState)second;
        return new Object[]{isRetentionEnabled, recordingState};
    }

    public ValuePairBuilder() {
    }
}
