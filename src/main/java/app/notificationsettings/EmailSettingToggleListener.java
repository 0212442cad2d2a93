/*
 * Turns each checked-state change of a compound button into an email-channel update for the event
 * of one notification setting, sent to the listener given at construction.
 */
package app.notificationsettings;

import android.widget.CompoundButton;

import app.notification.NotificationChannel2;
import app.notification.NotificationSetting;

public final class EmailSettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsAdapter.SettingChangeListener listener;
    public final NotificationSetting setting;

    public EmailSettingToggleListener(NotificationSettingsAdapter.SettingChangeListener settingChangeListener, NotificationSetting notificationSetting) {
        this.listener = settingChangeListener;
        this.setting = notificationSetting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The button argument is ignored, so only the new state and the stored setting's event are
        // reported.
        this.listener.onSettingChanged(this.setting.getEvent(), NotificationChannel2.EMAIL, isChecked);
    }
}
