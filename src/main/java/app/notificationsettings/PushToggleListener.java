/*
 * Forwards each checked-state change of a compound button to the settings-change listener as a
 * mute-all change carrying the new state; the button itself is not consulted.
 */
package app.notificationsettings;

import android.widget.CompoundButton;

public final class PushToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsAdapter.SettingChangeListener listener;

    public PushToggleListener(NotificationSettingsAdapter.SettingChangeListener settingChangeListener) {
        this.listener = settingChangeListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.listener.onMuteAllChanged(isChecked);
    }
}
