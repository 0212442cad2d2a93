/*
 * Turns a switch toggle into a SettingSaveTask posted to the handler 300 ms later, so the write
 * and the alert reload run on the handler's thread after the toggle. Each toggle posts its own
 * task, and earlier tasks are not cancelled.
 */
package app.navalerts.settings;

import android.os.Handler;
import android.widget.CompoundButton;

import kotlin.Pair;

public final class SwitchDelayListener implements CompoundButton.OnCheckedChangeListener {
    public final Handler handler;
    public final NavigationAlertsAdapter.SettingChangeListener settingChangeListener;
    public final Pair settingValue;

    public SwitchDelayListener(Handler handler, NavigationAlertsAdapter.SettingChangeListener settingChangeListener, Pair pair) {
        this.handler = handler;
        this.settingChangeListener = settingChangeListener;
        this.settingValue = pair;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The new switch state is saved after a short delay.
        this.handler.postDelayed(new SettingSaveTask(this.settingChangeListener, this.settingValue, isChecked), 300L);
    }
}
