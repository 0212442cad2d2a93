package recordingstats;

import app.navigate.NavigateInfo;

import ii.h_2;

/**
 * True only when there is a state with a trail that has not finished.
 */
public final class IsRecordingValid implements h_2 {
    @Override
    public final Object apply(Object o) throws Exception {
        NavigateInfo state = (NavigateInfo) o;
        return state != null && state.trail != null && !state.isFinished();
    }
}
