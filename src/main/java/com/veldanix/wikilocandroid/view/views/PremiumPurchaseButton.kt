/*
 * Purchase option for one subscription SkuDetails. Setting sku fills the duration, price and
 * per-month labels. While an introductory price exists and consumed is false, it shows that price
 * with the regular price struck through; otherwise it shows the regular price. Setting consumed
 * re-runs the sku setter. secondarySku, which must be set after sku, fills the recommendation
 * strip with a special-offer label or a percentage. setRecommendedText also marks the button
 * activated.
 */
package com.veldanix.wikilocandroid.view.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.android.billingclient.api.SkuDetails
import com.veldanix.dtomobile.utils.TextUtils
import com.veldanix.wikilocandroid.R
import kotlin.math.roundToInt
import sku.monthlyPrice
import sku.periodToMillis
import sku.subscriptionMonths
import spannable.SpanBuilder

@SuppressLint("ViewConstructor")
class PremiumPurchaseButton : ConstraintLayout {

    var sku: SkuDetails? = null
        set(value) {
            field = value

            // A null sku counts as 0 months, and the year text needs exactly 12f.
            val months = if (value == null) 0f else subscriptionMonths(value)
            val isYear = months == 12f
            findViewById<TextView>(R.id.txtMonths).text = if (isYear) {
                resources.getString(R.string.premiumDialog_oneYear)
            } else {
                // Other durations show the rounded month count, for example 6.0 months as 6.
                resources.getString(
                        R.string.premiumDialog_numMonths,
                        value?.let { subscriptionMonths(it).roundToInt().toString() }
                ) ?: ""
            }

            // The regular price shows once the introductory offer is consumed or when the sku has
            // no introductory price.
            if (consumed || TextUtils.isEmpty(value?.introductoryPrice)) {
                findViewById<TextView>(R.id.txtPrice).text = value?.price

                findViewById<TextView>(R.id.txtMonthlyPrice).text = if (value != null) {
                    // The currency part is what remains of price after removing digits, dots and
                    // commas: "4,99 €" leaves " €" with its space, and that fills the template
                    // together with monthlyPrice.
                    resources.getString(
                            R.string.premiumDialog_monthlyPrice_currency_value,
                            value.price.replace("\\d".toRegex(), "").replace(".", "").replace(",", ""),
                            monthlyPrice(value)
                    )
                } else {
                    ""
                }
            } else {
                // length of the introductory period in months (2.6208E9 ms per month)
                val months: Int? = value?.let { (periodToMillis(it.introductoryPricePeriod) / 2.6208E9).toFloat().roundToInt() }
                // A 365-day period of 3.1536E10 ms divides to about 12.03 and rounds to 12, so it
                // gets the first-year label ahead of the price; other lengths show the bare
                // introductory price.
                if (months == 12) {
                    findViewById<TextView>(R.id.txtPrice).text = SpanBuilder(RelativeSizeSpan(0.4f)).apply {
                            appendText(context.getString(R.string.premiumDialog_priceFirstYear))
                            appendSpannedText(value!!.introductoryPrice, RelativeSizeSpan(2f))
                    }
                } else {
                    findViewById<TextView>(R.id.txtPrice).text = value!!.introductoryPrice
                }

                // While the offer applies, this label holds the full regular price struck through,
                // not a per-month figure.
                findViewById<TextView>(R.id.txtMonthlyPrice).text = value!!.price.let { price ->

                    SpanBuilder(
                            price,
                            StrikethroughSpan(),

                            RelativeSizeSpan(1.4f),
                            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.colorTextBlack, null)))
                }
            }
        }

    /**
     * It can be set before or after sku; either order leaves the labels matching both values.
     */
    var consumed: Boolean = false
        set(value) {
            field = value
            sku = sku // update the text for this new consumed value
        }

    /**
     * sku must be set first, since both branches read it with !!. An introductory price on sku
     * takes precedence over the percentage. The percentage is the ratio of the two monthly prices,
     * truncated: 4.0 against 9.99 gives 40.
     */
    var secondarySku: SkuDetails? = null
        @SuppressLint("StringFormatMatches")
        set(value) {
            field = value
            if (value != null) {
                if (!TextUtils.isEmpty(sku!!.introductoryPrice)) {
                    setRecommendedText(context.getString(R.string.premiumDialog_specialOffer))
                } else {
                    val price = monthlyPrice(sku!!)
                    val secondaryPrice = monthlyPrice(value)
                    val savePercent = (price / secondaryPrice * 100).toInt()
                    setRecommendedText(
                            resources.getString(R.string.premiumDialog_saveMoney, savePercent))
                }
            }
        }

    /**
     * The layout is inflated into this view itself, so the child views that the setters look up
     * exist from construction on.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.view_premium_purchase_button, this)
        // Preview only: in the layout editor, the attributes choose the sample recommendation and
        // selection.
        if (isInEditMode && attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.PremiumPurchaseButton, 0, 0)
            try {
                val hasRecommendation = typedArray.getBoolean(R.styleable.PremiumPurchaseButton_purchaseHasRecommendation, false)
                val selected = typedArray.getBoolean(R.styleable.PremiumPurchaseButton_purchaseButtonSelected, false)
                if (hasRecommendation) {
                    setRecommendedText(
                            resources.getString(R.string.premiumDialog_saveMoney, 50))
                }
                if (selected) {
                    isSelected = true
                }
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * Reads 0 until the button has been laid out.
     */
    fun getRecommendationStripHeight() = findViewById<FrameLayout>(R.id.lyRecommended).height

    /**
     * Empty text hides the label but keeps its space and leaves isActivated unchanged; any other
     * text also sets isActivated.
     */
    fun setRecommendedText(text: String) {
        findViewById<TextView>(R.id.txtRecommended).visibility = if (TextUtils.isEmpty(text)) {
            INVISIBLE
        } else {
            findViewById<TextView>(R.id.txtRecommended).text = text
            isActivated = true
            VISIBLE
        }
    }

    /**
     * Passes the state on to the three price labels so they report the same enabled state as the
     * button.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<TextView>(R.id.txtPrice).setEnabled(enabled)
        findViewById<TextView>(R.id.txtMonths).setEnabled(enabled)
        findViewById<TextView>(R.id.txtMonthlyPrice).setEnabled(enabled)
    }
}
