package app.navalerts.settings;

import android.os.Handler;
import android.widget.CompoundButton;

import hj.h_2;

/**
 * Forwards each toggle to a SettingSaveTask on the given handler. Every toggle posts its own task
 * and none is cancelled, so quick toggles are all saved in turn and the last one wins.
 */
public final class SwitchDelayListener implements CompoundButton.OnCheckedChangeListener {
    public final Handler handler;
    public final NavigationAlertsAdapter.SettingChangeListener settingChangeListener;
    public final h_2 settingValue;

    public SwitchDelayListener(Handler handler, NavigationAlertsAdapter.SettingChangeListener settingChangeListener, h_2 pair) {
        this.handler = handler;
        this.settingChangeListener = settingChangeListener;
        this.settingValue = pair;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Handler handler = this.handler;
        NavigationAlertsAdapter.SettingChangeListener settingChangeListener = this.settingChangeListener;
        h_2 pair = this.settingValue;
        // The new switch state is saved after a short delay.
        handler.postDelayed(new SettingSaveTask(settingChangeListener, pair, isChecked), 300L);
    }
}
