/*
 * A one-item choice: the label is the number as text, index 0 is always selected, and setting an
 * index does nothing.
 */
package app.settings

class SingleValueSetting(
  private val value: Int
) : ChoiceSetting {

  override fun setSelectedIndex(index: Int) {
  }

  override fun getLabels(): List<String> = listOf(value.toString())

  override fun getSelectedIndex(): Int {
    return 0
  }

  fun getValue() = value
}
