package app.waypoint;

import h3.g_2;

/**
 * Supplies WaypointDetailViewModel's arguments. The parent trail id stays null when the fragment
 * was opened without one.
 */
public final class WaypointDetailArgsProvider implements tj.a_2 {
    public final long waypointId;
    public final Long parentTrailId;

    public WaypointDetailArgsProvider(long waypointId, Long parentTrailId) {
        this.waypointId = waypointId;
        this.parentTrailId = parentTrailId;
    }

    @Override
    public final Object invoke() {
        long waypointId = this.waypointId;
        Long parentTrailId = this.parentTrailId;
        int flag = WaypointDetailFragment.NO_FLAG;
        return g_2.M(Long.valueOf(waypointId), parentTrailId);
    }
}
