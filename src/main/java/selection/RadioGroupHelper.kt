package selection

import android.widget.CompoundButton

/**
 * Keeps one of several buttons checked, like a RadioGroup for buttons that do not share a parent.
 * checkedId is the id of the checked button, null while none is.
 */
class RadioGroupHelper(private val buttons: List<CompoundButton>) {

    @JvmField var checkedId: Int? = null

    /**
     * Checks the button with this id and unchecks the others.
     */
    fun check(id: Int) {
        buttons.forEach { it.isChecked = it.id == id }
        checkedId = buttons.firstOrNull { it.id == id }?.id
    }

    /**
     * Checks this button and unchecks the others.
     */
    fun checkSilently(button: CompoundButton) {
        check(button.id)
    }
}
