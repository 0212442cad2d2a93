/*
 * Saves the navigation-alert volume whenever the user drags the slider, reaching the preferences
 * through the settings activity's view model. Changes made in code arrive with fromUser false and
 * are ignored, so setting the slider from stored state does not write the value back.
 */
package app.navalerts.settings;

import android.content.SharedPreferences;

import com.veldanix.wikilocandroid.mvvm.navigationAlertsSettings.view.NavigationAlertsSettingsActivity;

import app.clicks.ListenerDispatcher;

import com.google.android.material.slider.Slider;

import app.navigation.NavigationAlertPrefs;

import navigation.alerts.NavigationAlertsViewModel;

public final class VolumeSliderListener implements Slider.OnChangeListener {
    public final NavigationAlertsAdapter.VolumeChangeListener volumeChangeListener;

    public VolumeSliderListener(NavigationAlertsAdapter.VolumeChangeListener volumeChangeListener) {
        this.volumeChangeListener = volumeChangeListener;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        if (fromUser) {
            NavigationAlertsSettingsActivity navigationAlertsSettingsActivity = (NavigationAlertsSettingsActivity) ((ListenerDispatcher) this.volumeChangeListener).getTarget();
            NavigationAlertsViewModel viewModel = navigationAlertsSettingsActivity.getViewModel();
            NavigationAlertPrefs preferences = viewModel.preferences;
            SharedPreferences.Editor editor = preferences.getPreferences().edit();
            // The slider works in percent, the stored volume is a fraction.
            editor.putFloat("navigation_alerts_volume", value / 100.0f);
            editor.apply();
        }
    }
}
