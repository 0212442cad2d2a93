/*
 * Applies the taBarTitle text appearance, then sets the given typeface on the paint for both
 * drawing and measuring, so the measured width matches the drawn text; null gives the default
 * typeface.
 */
package app.typography

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TextAppearanceSpan
import com.veldanix.wikilocandroid.R

class TitleTypefaceSpan(private val typeface: Typeface?, context: Context) :
        TextAppearanceSpan(
                context,
                R.style.taBarTitle
        ) {

    override fun updateDrawState(paint: TextPaint?) {
        super.updateDrawState(paint)
        paint?.typeface = typeface
    }

    override fun updateMeasureState(ds: TextPaint) {
        super.updateMeasureState(ds)
        ds.typeface = typeface
    }
}
