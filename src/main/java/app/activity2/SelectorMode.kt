/*
 * Four selector modes: filtering or editing activities, editing or creating waypoints.
 */
package app.activity2

enum class SelectorMode {
    FILTER_ACTIVITIES,
    EDIT_ACTIVITY,
    EDIT_WAYPOINT,
    CREATE_WAYPOINT
}
