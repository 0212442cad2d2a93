/*
 * Bridges CompoundButton check changes to one of two listeners chosen by kind. Kind 0 reports a
 * feature flag toggle from a FeatureFlagAdapter row, and any other kind reports a notification
 * setting change for the mobile channel; owner and setting are captured at construction and cast
 * on each change.
 */
package app.clicks;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;
import app.sync.state.ActiveFeature;
import app.notification.NotificationChannel2;
import app.notification.NotificationSetting;
import app.notificationsettings.NotificationSettingsAdapter;

public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;
    /**
     * Holds the item the toggle belongs to: an ActiveFeature for kind 0, a NotificationSetting
     * otherwise.
     */
    public final Object setting;

    public SettingToggleListener(Object owner, Object setting, int type) {
        this.kind = type;
        this.owner = owner;
        this.setting = setting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                FeatureFlagAdapter.FeatureViewHolder holder = (FeatureFlagAdapter.FeatureViewHolder) this.owner;
                ActiveFeature feature = (ActiveFeature) this.setting;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(feature, "$feature");
                // Only a change made while the button is pressed is forwarded, so setChecked calls
                // made without a press are ignored.
                if (compoundButton.isPressed()) {
                    holder.getListener().invoke(feature.feature, Boolean.valueOf(isChecked));
                    return;
                }
                return;
            default:
                NotificationSettingsAdapter.SettingChangeListener listener = (NotificationSettingsAdapter.SettingChangeListener) this.owner;
                NotificationSetting setting = (NotificationSetting) this.setting;
                Intrinsics.checkNotNullParameter(listener, "$listener");
                Intrinsics.checkNotNullParameter(setting, "$setting");
                // Every change here is reported for the mobile channel and forwarded whether or
                // not the user pressed the button.
                NotificationChannel2 channel2 = NotificationChannel2.MOBILE;
                listener.onSettingChanged(setting.getEvent(), channel2, isChecked);
                return;
        }
    }
}
