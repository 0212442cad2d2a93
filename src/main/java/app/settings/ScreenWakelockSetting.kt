/*
 * Yes/No choice for keeping the screen awake, stored as an enum name under its own key. A change
 * is also pushed to the shared BooleanState.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import com.veldanix.wikilocandroid.R
import viewmodel.BooleanState

class ScreenWakelockSetting(context: Context, preferences: SharedPreferences) :
  AbstractChoiceSetting(context, preferences) {

  override fun getLabelResIds(): MutableList<Int> {
    return WakelockOption.values().map { it.labelStringResource }.toMutableList()
  }

  override fun getValueNames(): MutableList<String> {
    return WakelockOption.values().map { it.name }.toMutableList()
  }

  override fun getPreferenceKey(): String {
    return "prefs_key_screen_wakelock"
  }

  override fun getDefaultIndex(): Int {
    return WakelockOption.NO.ordinal
  }

  /**
   * Only YES pushes true. The value is pushed before it is saved, while getSelectedIndex reads
   * only the preference.
   */
  override fun setSelectedIndex(index: Int) {
    BooleanState.getInstance()
      .push(WakelockOption.values()[index] == WakelockOption.YES)
    super.setSelectedIndex(index)
  }

  enum class WakelockOption(val labelStringResource: Int) {
    YES(R.string.settings_option_yes),
    NO(R.string.settings_option_no)
  }
}
