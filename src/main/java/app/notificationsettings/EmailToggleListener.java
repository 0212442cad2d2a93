/*
 * Turns each checked-state change of a compound button into an email-channel update for the event
 * of one email-only notification setting, passed to the settings-change listener captured at
 * construction.
 */
package app.notificationsettings;

import android.widget.CompoundButton;

import app.notification.EmailOnlyNotificationSetting;
import app.notification.NotificationChannel2;

public final class EmailToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsAdapter.SettingChangeListener listener;
    public final EmailOnlyNotificationSetting setting;

    public EmailToggleListener(NotificationSettingsAdapter.SettingChangeListener settingChangeListener, EmailOnlyNotificationSetting emailOnlyNotificationSetting) {
        this.listener = settingChangeListener;
        this.setting = emailOnlyNotificationSetting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The event is looked up from the setting on every toggle, not stored when the listener is
        // built.
        this.listener.onSettingChanged(this.setting.getEvent(), NotificationChannel2.EMAIL, isChecked);
    }
}
