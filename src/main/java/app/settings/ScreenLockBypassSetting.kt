/*
 * Yes/No choice for bypassing the screen lock, stored as "YES" or "NO" under its own preference
 * key. Labels and value names follow enum order, so index 0 is YES and index 1 is NO.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import com.veldanix.wikilocandroid.R

class ScreenLockBypassSetting(context: Context, preferences: SharedPreferences) :
  AbstractChoiceSetting(context, preferences) {

  enum class ScreenLockOption(val labelStringResource: Int) {
    YES(R.string.settings_option_yes),
    NO(R.string.settings_option_no)
  }

  override fun getLabelResIds(): MutableList<Int> {
    return ScreenLockOption.values().map { it.labelStringResource }.toMutableList()
  }

  override fun getValueNames(): MutableList<String> {
    return ScreenLockOption.values().map { it.name }.toMutableList()
  }

  override fun getPreferenceKey(): String {
    return "prefs_key_screenlock_bypass"
  }

  /**
   * Unlike the other Yes/No settings, this one defaults to YES, which is index 0.
   */
  override fun getDefaultIndex(): Int {
    return ScreenLockOption.YES.ordinal
  }

}
