/*
 * Lists the navigation alert toggles, each with a preference key, a title string and an optional
 * description. NavigationAlertPrefs reads flags by getSettingKey, so renaming a key drops back to
 * the enabled default.
 */
package app.navigation

import androidx.annotation.StringRes
import com.veldanix.wikilocandroid.R

enum class NavigationAlertSetting(
  private val settingKey: String,
  @StringRes val nameId: Int,
  @StringRes val descriptionId: Int? = null) {

  ALL_ALERTS(
    "all_alerts",
    R.string.navigationAlertsSettings_navigationSounds_title,
    R.string.navigationAlertsSettings_navigationSounds_description),

  WAYPOINTS("waypoints", R.string.navigationAlertsSettings_nearbyWaypointSounds_title);

  fun getSettingKey(): String {
    return settingKey
  }
}
