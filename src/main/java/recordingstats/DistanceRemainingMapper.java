/*
 * Maps each navigation state to the remaining distance from getDistance, or Integer 0 when the
 * navigated trail is missing or invalid.
 */
package recordingstats;

import app.navigate.NavigateInfo;

import io.reactivex.functions.Function;

public final class DistanceRemainingMapper implements Function {
    @Override
    public final Object apply(Object o) throws Exception {
        NavigateInfo info = (NavigateInfo) o;
        return info.trail != null && info.trail.isValid() ? (Object) info.getDistance() : Integer.valueOf(0);
    }
}
