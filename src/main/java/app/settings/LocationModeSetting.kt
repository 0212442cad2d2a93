/*
 * Three-way choice for the USE_LOCATION_MANAGER feature flag. DEFAULT removes any override,
 * ENABLED forces it on and DISABLED forces it off. The options are kept as overrides in
 * PreferenceFeatureFlags, and the location service is told to update its provider type.
 */
package app.settings

import android.content.Context
import app.preferences.PreferencesProvider
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.recording.service.LocationService
import app.feature.AppFeature
import featureflags.PreferenceFeatureFlags

class LocationModeSetting(
  private val context: Context,
  sharedPreferencesFactory: PreferencesProvider
) : ChoiceSetting {

  enum class LocationModeOption(val labelStringResource: Int) {
    DEFAULT(R.string.settings_flag_default),
    ENABLED(R.string.settings_flag_enabled),
    DISABLED(R.string.settings_flag_disabled)
  }

  private val settings = PreferenceFeatureFlags(sharedPreferencesFactory)

  override fun setSelectedIndex(index: Int) {
    // Picking the option that is already selected writes nothing and does not call
    // updateProviderType.
    if (getSelectedIndex() != index) {
      settings.setOverride(
        AppFeature.USE_LOCATION_MANAGER,
        when (LocationModeOption.values()[index]) {
          // A null override clears it, so the flag's normal value applies again.
          LocationModeOption.DEFAULT -> null
          LocationModeOption.ENABLED -> true
          LocationModeOption.DISABLED -> false
        }
      )
      // This runs only after the new override has been written.
      LocationService.updateProviderType()
    }
  }

  override fun getLabels(): List<String> {
    return LocationModeOption.values().map { context.getString(it.labelStringResource) }
  }

  /**
   * With an override, isEnabled picks ENABLED or DISABLED. With none, DEFAULT is reported whatever
   * the flag's current value is.
   */
  override fun getSelectedIndex() = if (settings.hasOverride(AppFeature.USE_LOCATION_MANAGER)) {
    if (settings.isEnabled(AppFeature.USE_LOCATION_MANAGER)) {
      LocationModeOption.ENABLED.ordinal
    } else {
      LocationModeOption.DISABLED.ordinal
    }
  } else {
    LocationModeOption.DEFAULT.ordinal
  }
}
