package app.misc

import android.content.Context
import com.veldanix.wikilocandroid.R

/**
 * Remembers whether the original or the translated description shows, with the link text for each.
 */
class TranslationToggler(context: Context) {
    var showingOriginal = false
    val showOriginalText: String = context.getString(R.string.common_translation_showOriginal)
    val showTranslationText: String = context.getString(R.string.common_translation_showTranslation)

    fun toggle(): Boolean {
        showingOriginal = !showingOriginal
        return showingOriginal
    }
}
