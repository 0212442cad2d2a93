/*
 * Base for choice settings saved as enum-name strings under one preference key. Subclasses give
 * labels and value names in matching order, and the selection is mapped between index and stored
 * name.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences

abstract class AbstractChoiceSetting(
  private val context: Context,
  private val preferences: SharedPreferences
) : ChoiceSetting {

  abstract fun getLabelResIds(): MutableList<Int>

  abstract fun getValueNames(): MutableList<String>

  abstract fun getDefaultIndex(): Int

  abstract fun getPreferenceKey(): String

  override fun setSelectedIndex(index: Int) {
    val editor = preferences.edit()
    editor.putString(getPreferenceKey(), getValueNames()[index])
    editor.apply()
  }

  final override fun getLabels(): List<String> {
    return getLabelResIds().map { context.getString(it) }
  }

  /**
   * If the stored string matches no value name, the result is -1. With nothing stored, the name at
   * getDefaultIndex is used, so the default index comes back.
   */
  final override fun getSelectedIndex(): Int {
    return getValueNames().indexOfFirst {
      it == preferences.getString(getPreferenceKey(), getValueNames()[getDefaultIndex()])
    }
  }
}
