/*
 * Same fields as NotificationSettings minus the waypoint alerts setting.
 */
package app.notification

data class RemoteNotificationSettings(
    val mobileNotificationsMutedUntilMillis: Long?,
    val notificationSettings: List<NotificationSetting>,
    val emailOnlyNotificationSettings: List<EmailOnlyNotificationSetting>?,
    val talteDexCount: Int
)
