/*
 * Builds the Koin parameters for the waypoint detail view model from the fragment arguments:
 * waypoint id first, then parent trail id.
 */
package app.waypoint;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

public final class WaypointDetailArgsProvider implements kotlin.jvm.functions.Function0<ParametersHolder> {
    public final long waypointId;
    /**
     * Null when the fragment has no parent trail; the null is still passed second, so the
     * positions of the parameters never shift.
     */
    public final Long parentTrailId;

    public WaypointDetailArgsProvider(long waypointId, Long parentTrailId) {
        this.waypointId = waypointId;
        this.parentTrailId = parentTrailId;
    }

    @Override
    public final ParametersHolder invoke() {
        return ParametersHolderKt.parametersOf(Long.valueOf(this.waypointId), this.parentTrailId);
    }
}
