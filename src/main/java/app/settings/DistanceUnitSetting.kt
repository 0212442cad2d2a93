/*
 * Selects the distance unit by its index in UnitsPreferences.distanceUnitOptions, and keeps the
 * elevation unit in step with it.
 */
package app.settings

import com.veldanix.wikilocandroid.AppDependencies
import geo.UnitsPreferences

object DistanceUnitSetting : ChoiceSetting {

  override fun setSelectedIndex(index: Int) {
    val selectedItem = UnitsPreferences.distanceUnitOptions()[index]
    val sharedPreferences = AppDependencies.sharedPreferences
    // When shared preferences are available, the unit is written through an editor and committed
    // at once. Otherwise it is set with a null editor.
    if (sharedPreferences != null) {
      val editor = sharedPreferences.edit()
      UnitsPreferences.setDistanceUnits(selectedItem, editor)
      editor.commit()
    } else {
      UnitsPreferences.setDistanceUnits(selectedItem, null)
    }
    // Only km gives meters for elevation. Every other distance option gives feet.
    if (selectedItem == UnitsPreferences.LengthUnit.km) {
      UnitsPreferences.saveElevationUnits(UnitsPreferences.LengthUnit.meters)
    } else {
      UnitsPreferences.saveElevationUnits(UnitsPreferences.LengthUnit.feet)
    }
  }

  override fun getLabels(): List<String> {
    return UnitsPreferences.distanceUnitOptions().map { it.toString() }
  }

  /**
   * This returns -1 when the current unit is not one of the options.
   */
  override fun getSelectedIndex(): Int = UnitsPreferences.distanceUnitOptions().indexOfFirst {
    it == UnitsPreferences.getInstance().distanceUnits.value
  }
}
