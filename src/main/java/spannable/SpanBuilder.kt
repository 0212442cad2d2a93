package spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * A SpannableStringBuilder whose appendText puts the builder's spans on the appended text. Built
 * with a text, that text is appended at once with those spans.
 */
class SpanBuilder(vararg spans: Any) : SpannableStringBuilder() {

    private val textSpans: Array<out Any> = spans

    constructor(text: CharSequence, vararg spans: Any) : this(*spans) {
        appendText(text)
    }

    fun appendText(text: CharSequence?): SpanBuilder = appendSpannedText(text, *textSpans)

    fun appendSpannedText(text: CharSequence?, vararg spans: Any): SpanBuilder {
        if (text == null) return this
        val start = length
        append(text)
        for (span in spans) setSpan(span, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
