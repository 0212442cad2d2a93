/*
 * True when the navigation state exists, has a trail and is not finished. StatsAdapter uses this
 * to show or hide remaining sections.
 */
package recordingstats;

import app.navigate.NavigateInfo;

import io.reactivex.functions.Function;

public final class IsRecordingValid implements Function {
    @Override
    public final Object apply(Object o) throws Exception {
        NavigateInfo state = (NavigateInfo) o;
        return state != null && state.trail != null && !state.isFinished();
    }
}
