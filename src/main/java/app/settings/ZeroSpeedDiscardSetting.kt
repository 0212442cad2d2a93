/*
 * On/off choice for recording coordinates whose speed is zero. A change is logged, set on
 * RecordSpeedPrefs in memory and saved under "ALLOW_RECORD_0_SPEED". Labels come from each
 * ToggleOption's nameResource in enum order, so ordinals double as indexes.
 */
package app.settings

import android.content.Context
import app.misc.RecordSpeedPrefs
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.utils.AndroidUtils

class ZeroSpeedDiscardSetting(private val context: Context) : ChoiceSetting {

  override fun setSelectedIndex(index: Int) {
    // Only the on option allows zero-speed points, and any other option turns them off.
    val allowRecordZeroSpeed =
      RecordSpeedPrefs.ToggleOption.values()[index] == RecordSpeedPrefs.ToggleOption.on
    AndroidUtils.logToFile("discardSpeedZeroCoordinates changed to: $allowRecordZeroSpeed")
    RecordSpeedPrefs.allowRecordZeroSpeed = allowRecordZeroSpeed
    // apply saves in the background. The in-memory field above is already set by the time this
    // runs.
    val prefs = AppDependencies.sharedPreferences.edit()
    prefs.putBoolean("ALLOW_RECORD_0_SPEED", allowRecordZeroSpeed)
    prefs.apply()
  }

  override fun getLabels(): List<String> {
    return RecordSpeedPrefs.ToggleOption.values().map { context.getString(it.nameResource) }
  }

  override fun getSelectedIndex(): Int = if (RecordSpeedPrefs.getAllowRecordZeroSpeed()) {
    RecordSpeedPrefs.ToggleOption.on.ordinal
  } else {
    RecordSpeedPrefs.ToggleOption.off.ordinal
  }
}
