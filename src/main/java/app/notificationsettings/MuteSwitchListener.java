/*
 * Handles the mute switch: checking it opens a dialog for choosing a mute duration, wired to the
 * activity through a duration callback and a dismissal callback, while unchecking unmutes straight
 * away.
 */
package app.notificationsettings;

import android.widget.CompoundButton;

import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity;

import app.notification.MuteDuration;

public final class MuteSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsActivity activity;

    public MuteSwitchListener(NotificationSettingsActivity notificationSettingsActivity) {
        this.activity = notificationSettingsActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NotificationSettingsActivity notificationSettingsActivity = this.activity;
        if (isChecked) {
            MuteNotificationsDialogFragment muteNotificationsDialogFragment = new MuteNotificationsDialogFragment();
            // Muting is applied only once the dialog reports a duration, not by checking the
            // switch itself.
            muteNotificationsDialogFragment.setOnDurationSelected(new MuteOptionChangedLambda(notificationSettingsActivity));
            muteNotificationsDialogFragment.setOnDismissCallback(new ResetSwitchLambda(notificationSettingsActivity));
            // The dialog is shown under a fixed tag through the activity's fragment manager.
            muteNotificationsDialogFragment.show(notificationSettingsActivity.getSupportFragmentManager(), "tagNotificationMuteDialog");
            return;
        }
        notificationSettingsActivity.applyMuteOption(MuteDuration.UNMUTED);
    }
}
