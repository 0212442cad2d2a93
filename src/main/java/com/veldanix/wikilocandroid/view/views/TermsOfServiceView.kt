/*
 * Builds the sign-up legal sentence as one horizontally centered text. Five string resources are
 * joined with single spaces. The terms and privacy parts become links formed from the server base
 * URL plus a path resource. The finished spannable is then styled with gray text, green links and
 * 1.3x line spacing, and made clickable.
 */
package com.veldanix.wikilocandroid.view.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import android.text.style.URLSpan
import com.veldanix.wikilocandroid.R
import app.sync2.ServerUrls

class TermsOfServiceView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs, 0) {

    init {

        val termsUrlText: SpannableStringBuilder = SpannableStringBuilder()
        termsUrlText.append(
            resources.getString(R.string.termsOfServiceCopy_part1_continuing)
        ).append(" ")

        // The link target is the base URL joined with the terms path. The span covers only the
        // text appended next, from the length before that append to the length after it.
        URLSpan(ServerUrls.getBaseUrl() + resources.getString(R.string.common_termsUrl))
            .let { urlSpan ->
                val initialLength = termsUrlText.length
                // SPAN_INCLUSIVE_EXCLUSIVE does not extend the span over text added at its end, so
                // the spaces and words appended afterwards stay outside the link.
                termsUrlText
                    .append(resources.getString(R.string.termsOfServiceCopy_part2_termsOfService))
                    .setSpan(urlSpan, initialLength, termsUrlText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        // The " and " joiner is appended with no span, so only the two named documents are links.
        termsUrlText.append(" ").append(resources.getString(R.string.termsOfServiceCopy_part3_and)).append(" ")

        URLSpan(ServerUrls.getBaseUrl() + resources.getString(R.string.common_privacyUrl))
            .let { urlSpan ->
                val initialLength = termsUrlText.length
                termsUrlText
                    .append(resources.getString(R.string.termsOfServiceCopy_part4_privacyPolicy))
                    .setSpan(urlSpan, initialLength, termsUrlText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

        termsUrlText.append(" ").append(resources.getString(R.string.termsOfServiceCopy_part5_phraseEnding))

        // The mutable builder is copied into an immutable SpannedString before it becomes the
        // view's text.
        val finalText = SpannedString(termsUrlText)

        this.gravity = Gravity.CENTER_HORIZONTAL
        this.setLineSpacing(0f, 1.3f)
        this.setTextColor(ResourcesCompat.getColor(
            resources,
            R.color.colorTextDarkGray, null
        ))

        this.setLinkTextColor(ResourcesCompat.getColor(resources, R.color.colorGreen, null))
        this.text = finalText
        // Without LinkMovementMethod the URLSpans would still show in the link color, but taps on
        // them would do nothing.
        this.movementMethod = LinkMovementMethod.getInstance()

    }

}
