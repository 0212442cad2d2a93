package app.remote

import com.veldanix.dtomobile.UserNotificationSettings

/**
 * Reads notification settings with the API held by NotificationSettingsService.
 */
class GetNotificationSettingsCall(
    private val settingsService: NotificationSettingsService
) : Function0<Call<UserNotificationSettings>> {
    override fun invoke(): Call<UserNotificationSettings> {
        return settingsService.service.getNotificationSettings()
    }
}
