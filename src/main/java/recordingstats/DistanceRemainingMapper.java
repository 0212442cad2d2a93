package recordingstats;

import app.navigate.NavigateInfo;

import ii.h_2;

/**
 * Gives the navigation distance, or Integer 0 when there is no valid trail.
 */
public final class DistanceRemainingMapper implements h_2 {
    @Override
    public final Object apply(Object o) throws Exception {
        NavigateInfo info = (NavigateInfo) o;
        return info.trail != null && info.trail.isValid() ? (Object) info.getDistance() : Integer.valueOf(0);
    }
}
