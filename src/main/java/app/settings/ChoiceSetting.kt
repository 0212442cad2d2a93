/*
 * A choice list with ordered labels and an index-based selection you can read and set.
 */
package app.settings

interface ChoiceSetting {

  fun setSelectedIndex(index: Int)

  fun getLabels(): List<String>

  fun getSelectedIndex(): Int
}
