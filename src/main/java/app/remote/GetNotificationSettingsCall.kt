/*
 * When invoked, reads the notification settings through the API held by the settings service; it
 * stores no arguments, since the endpoint takes none.
 */
package app.remote

import com.veldanix.dtomobile.UserNotificationSettings

class GetNotificationSettingsCall(
    private val settingsService: NotificationSettingsService
) : Function0<io.reactivex.Maybe<UserNotificationSettings>> {
    override fun invoke(): io.reactivex.Maybe<UserNotificationSettings> {
        return settingsService.service.getNotificationSettings()
    }
}
