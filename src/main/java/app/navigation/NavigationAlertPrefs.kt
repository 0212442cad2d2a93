/*
 * Reads on/off flags for navigation alerts from their own preferences file. The file opens lazily
 * on first use, and any alert with no stored value counts as enabled.
 */
package app.navigation

import android.content.SharedPreferences
import app.preferences.PreferencesProvider

class NavigationAlertPrefs(private val sharedPreferencesFactory: PreferencesProvider) {

  val preferences: SharedPreferences by lazy {
    sharedPreferencesFactory.getSharedPreferences(PreferencesProvider.PreferenceFile.NAVIGATION_ALERTS)
  }

  fun isAlertEnabled(alertSetting: NavigationAlertSetting): Boolean {
    return preferences.getBoolean(alertSetting.getSettingKey(), true)
  }
}
