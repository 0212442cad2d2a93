/*
 * Writes one switch-backed navigation-alert setting to shared preferences, then asks the view
 * model to reload its alerts. The setting comes from the first element of the pair, and the
 * boolean is the switch state captured when the task was built. The activity is reached through
 * the dispatcher's target, so the listener passed in must be a CallbackDispatcher wrapping a
 * NavigationAlertsSettingsActivity, or the casts throw.
 */
package app.navalerts.settings;

import android.content.SharedPreferences;

import app.callbacks2.CallbackDispatcher;

import com.veldanix.wikilocandroid.mvvm.navigationAlertsSettings.view.NavigationAlertsSettingsActivity;

import kotlin.Pair;

import app.navigation.NavigationAlertPrefs;
import app.navigation.NavigationAlertSetting;

import navigation.alerts.NavigationAlertsViewModel;

public final class SettingSaveTask implements Runnable {
    public final NavigationAlertsAdapter.SettingChangeListener settingChangeListener;
    public final Pair settingValue;
    public final boolean checked;

    public SettingSaveTask(NavigationAlertsAdapter.SettingChangeListener settingChangeListener, Pair pair, boolean isChecked) {
        this.settingChangeListener = settingChangeListener;
        this.settingValue = pair;
        this.checked = isChecked;
    }

    @Override
    public final void run() {
        boolean isChecked = this.checked;
        NavigationAlertSetting setting = (NavigationAlertSetting) this.settingValue.getFirst();
        NavigationAlertsSettingsActivity activity = (NavigationAlertsSettingsActivity) ((CallbackDispatcher) this.settingChangeListener).target;
        NavigationAlertsViewModel viewModel = activity.getViewModel();
        NavigationAlertPrefs preferences = viewModel.preferences;
        SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putBoolean(setting.getSettingKey(), isChecked);
        editor.apply();
        // The reload runs after apply(), which updates the in-memory preferences immediately, so
        // the reloaded alerts see the new value.
        viewModel.loadAlerts();
    }
}
