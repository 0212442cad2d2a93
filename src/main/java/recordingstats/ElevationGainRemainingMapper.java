package recordingstats;

import app.navigate.NavigateInfo;

import io.reactivex.functions.Function;

/**
 * computeTotals runs only while totalUphill is still null. Returns a double, or Integer 0 when
 * there is no valid trail.
 */
public final class ElevationGainRemainingMapper implements Function {
    @Override
    public final Object apply(Object o) throws Exception {
        NavigateInfo info = (NavigateInfo) o;
        Number number;
        if (info.trail != null && info.trail.isValid()) {
            // totals are computed lazily
            if (info.totalUphill == null) {
                info.computeTotals();
            }
            number = info.totalUphill.doubleValue();
        } else {
            number = 0;
        }
        return number;
    }
}
