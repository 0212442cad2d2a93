package app.notificationsettings

import com.google.android.material.switchmaterial.SwitchMaterial
import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity

/**
 * Sets the activity's notification switch to off, and does nothing while the switch is null.
 */
class ResetSwitchLambda(private val activity: NotificationSettingsActivity) : () -> Unit {
    override fun invoke() {
        val switchView: SwitchMaterial? = activity.takeABreakSwitch
        if (switchView != null) {
            // unchecks the switch without notifying its listener
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = false
            // Restores the activity's switch listener so later user toggles are handled again.
            switchView.setOnCheckedChangeListener(activity.compoundButtonListener)
        }
    }
}
