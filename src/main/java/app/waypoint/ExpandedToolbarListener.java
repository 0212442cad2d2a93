/*
 * Ties the app bar offset listener to one fragment instance, so that same object can be added and
 * later removed.
 */
package app.waypoint;

public final class ExpandedToolbarListener extends WaypointDetailFragment.ToolbarOffsetChangedListener {
    public final WaypointDetailFragment fragment;

    public ExpandedToolbarListener(WaypointDetailFragment waypointDetailFragment) {
        // The inner base class needs an enclosing fragment, and this qualified super call supplies
        // it.
        waypointDetailFragment.super();
        this.fragment = waypointDetailFragment;
    }
}
