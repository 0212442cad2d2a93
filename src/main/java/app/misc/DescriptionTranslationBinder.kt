/*
 * Shows a trail or waypoint description, preferring the translated text when there is one, and
 * switches the translation indicator views. The constructor gives txtTranslated a click listener
 * holding this binder and a TranslationToggler. Callers set trailOrWaypoint and then call
 * updateDescription to refresh the views.
 */
package app.misc

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint
import taltedex.TranslationClickListener

class DescriptionTranslationBinder(
    trailOrWaypoint: TrailOrWaypoint,
    val txtDescription: TextView,
    val imgTranslated: View,
    val vwTranslated: View,
    val txtTranslated: TextView,
    val container: ViewGroup
) {
    /**
     * Mutable, so the same binder and its listener can be pointed at another item.
     */
    var trailOrWaypoint: TrailOrWaypoint = trailOrWaypoint

    init {
        val toggler = TranslationToggler(txtDescription.context)
        txtTranslated.setOnClickListener(TranslationClickListener(this, toggler))
    }

    fun updateDescription() {
        // An invalid item changes nothing, and the views keep their previous state.
        if (trailOrWaypoint.isValid) {
            val text: String?
            if (TextUtils.isEmpty(trailOrWaypoint.descriptionTranslated)) {
                text = trailOrWaypoint.description
                // Without a translation the whole container is hidden. The indicator views inside
                // it keep whatever visibility they had.
                container.visibility = View.GONE
            } else {
                text = trailOrWaypoint.descriptionTranslated
                container.visibility = View.VISIBLE
                imgTranslated.visibility = View.VISIBLE
                vwTranslated.visibility = View.VISIBLE
                txtTranslated.visibility = View.VISIBLE
            }
            txtDescription.text = text
        }
    }
}
