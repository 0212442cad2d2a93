package taltedex

import android.view.View
import app.misc.DescriptionTranslationBinder
import app.misc.TranslationToggler

/**
 * Switches the description between its translation and its original text.
 */
class TranslationClickListener(
    private val binder: DescriptionTranslationBinder,
    private val toggler: TranslationToggler
) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = binder.trailOrWaypoint
        if (!item.isValid) return
        if (toggler.toggle()) {
            binder.txtDescription.text = item.description
            binder.txtTranslated.text = toggler.showTranslationText
        } else {
            binder.txtDescription.text = item.descriptionTranslated
            binder.txtTranslated.text = toggler.showOriginalText
        }
    }
}
