/*
 * Bundles the mute end time, per-event settings and waypoint alerts setting.
 */
package app.notification

data class NotificationSettings(
    val mobileNotificationsMutedUntilMillis: Long?,
    val notificationSettings: List<NotificationSetting>,
    val emailOnlyNotificationSettings: List<EmailOnlyNotificationSetting>?,
    val talteDexCount: Int,
    val waypointAlertsSetting: WaypointAlertsSetting
) {
    /**
     * Null counts as 0, hence unmuted; checked against the clock on each read, so it turns false
     * once the end time passes.
     */
    val isMobileNotificationsMuted get() = (mobileNotificationsMutedUntilMillis ?: 0L) > System.currentTimeMillis()
}
