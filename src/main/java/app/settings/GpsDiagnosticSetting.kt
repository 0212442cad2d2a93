/*
 * Yes/No choice for GPS diagnostic mode, stored as "YES" or "NO" under its own preference key.
 * Labels and value names both come from enum order, so index 0 is YES and index 1 is NO.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import com.veldanix.wikilocandroid.R

class GpsDiagnosticSetting(context: Context, preferences: SharedPreferences) :
  AbstractChoiceSetting(context, preferences) {

  enum class GpsDiagnosticOption(val labelStringResource: Int) {
    YES(R.string.settings_option_yes),
    NO(R.string.settings_option_no)
  }

  override fun getLabelResIds(): MutableList<Int> {
    return GpsDiagnosticOption.values().map { it.labelStringResource }.toMutableList()
  }

  override fun getValueNames(): MutableList<String> {
    return GpsDiagnosticOption.values().map { it.name }.toMutableList()
  }

  override fun getPreferenceKey(): String {
    return "prefs_key_gps_diagnostic_mode"
  }

  /**
   * With nothing stored, the selection is NO, which is index 1.
   */
  override fun getDefaultIndex(): Int {
    return GpsDiagnosticOption.NO.ordinal
  }
}
