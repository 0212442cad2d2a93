/*
 * Forwards a chosen mute duration to the settings activity's applyMuteOption, acting as a callable
 * function value.
 */
package app.notificationsettings

import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity
import app.notification.MuteDuration

class MuteOptionChangedLambda(private val activity: NotificationSettingsActivity) : (MuteDuration) -> Unit {
    override fun invoke(muteOption: MuteDuration) {
        activity.applyMuteOption(muteOption)
    }
}
