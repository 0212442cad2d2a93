package app.callbacks4;

import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;

import app.dialogs2.BottomSheetCallback;
import app.settings.ScreenLockBypassSetting;

/**
 * Carries the lock-screen bypass preference and its row view to the confirm dialog's listener.
 */
public final class BypassLockscreenDialogListener extends BottomSheetCallback.BottomSheetCallbackAdapter {
    public final ScreenLockBypassSetting preference;
    public final VeldanixPreferenceView view;

    public BypassLockscreenDialogListener(ScreenLockBypassSetting screenLockBypassSetting, VeldanixPreferenceView veldanixPreferenceView) {
        this.preference = screenLockBypassSetting;
        this.view = veldanixPreferenceView;
    }

    /**
     * The dialog's OK (its right button, state 6) switches the setting to its other option and
     * shows that on the row.
     */
    @Override
    public void onHalfExpanded() {
        int index = preference.getSelectedIndex() == 0 ? 1 : 0;
        preference.setSelectedIndex(index);
        view.setSelectedPosition(index);
    }
}
