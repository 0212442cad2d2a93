/*
 * Opens a confirmation dialog when the lockscreen-bypass setting row is tapped. The change itself
 * happens in BypassLockscreenDialogListener, which on confirmation flips the setting's selected
 * index between 0 and 1 and shows the new index on the same row view.
 */
package app.callbacks4;

import android.view.View;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;

import app.dialogs2.ConfirmDialog;
import app.settings.ScreenLockBypassSetting;

public final class BypassLockscreenClickListener implements View.OnClickListener {
    public final ConfigActivity activity;
    public final ScreenLockBypassSetting preference;
    public final VeldanixPreferenceView view;

    public BypassLockscreenClickListener(ConfigActivity configActivity, ScreenLockBypassSetting screenLockBypassSetting, VeldanixPreferenceView veldanixPreferenceView) {
        this.activity = configActivity;
        this.preference = screenLockBypassSetting;
        this.view = veldanixPreferenceView;
    }

    @Override
    public final void onClick(View view) {
        ConfigActivity activity = this.activity;
        ScreenLockBypassSetting preference = this.preference;
        VeldanixPreferenceView preferenceView = this.view;
        // A new dialog is built on each tap. Its message is the bypass explanation string, and its
        // listener receives both the setting and the row so it can update them together.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.messageState.state = R.string.settings_bypassLockscreen_dialog_message;
        dialog.listener = new BypassLockscreenDialogListener(preference, preferenceView);
        dialog.showDialogSafely(activity, true, null);
    }
}
