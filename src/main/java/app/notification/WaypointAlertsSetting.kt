/*
 * Wraps one flag saying whether waypoint alerts are on.
 */
package app.notification

data class WaypointAlertsSetting(
    val areWaypointAlertsEnabled: Boolean
)
