/*
 * A ConstraintLayout composite that inflates a purchase-button layout and renders a billing
 * SkuDetails offer into its months, price and monthly-price text views. Assigning sku drives all
 * of the rendering, and setting consumed re-runs that setter so the texts are rebuilt. When the
 * offer is consumed or has no introductory price, the button shows the regular price and a
 * per-month figure; otherwise it shows the introductory price with the regular price struck
 * through. secondarySku must be assigned after sku, and adds a recommendation label that also
 * activates the button.
 */
package com.veldanix.wikilocandroid.mvvm.paywall.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.android.billingclient.api.SkuDetails
import com.veldanix.dtomobile.utils.TextUtils
import com.veldanix.wikilocandroid.R

import app.misc.ColoredText
import app.util.AppUtils

class PremiumPurchaseButton(context: Context, attrs: AttributeSet?,
) : ConstraintLayout(context, attrs, 0) {
    /**
     * This block must stay above the view properties: Kotlin runs initializers in declaration
     * order, and findViewById finds the children only after inflation.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_premium_purchase_button, this)
    }

    private val recommendedText: TextView = findViewById(R.id.txtRecommended)
    private val monthsText: TextView = findViewById(R.id.txtMonths)
    private val priceText: TextView = findViewById(R.id.txtPrice)
    val monthlyPriceText: TextView = findViewById(R.id.txtMonthlyPrice)
    private val recommendationStrip: FrameLayout = findViewById(R.id.lyRecommended)

    var consumed: Boolean = false
        set(value) {
            field = value
            sku = sku // trigger update
        }

    var sku: SkuDetails? = null
        set(value) {
            field = value

            // A null sku gives 0, which is not 12, so the else branch yields null and orEmpty
            // clears the text.
            val subscriptionPeriodInMonths = when(value) {
                null -> 0f
                else -> AppUtils.getSubscriptionPeriodInMonths(value)
            }
            // The comparison is exact: only a period of exactly 12f gets the one-year string,
            // while 6f shows the months string with "6".
            val isFullPeriod = subscriptionPeriodInMonths == 12f
            monthsText.text = when {
                isFullPeriod -> context.resources.getString(R.string.premiumDialog_oneYear)
                else -> value?.let { sku ->
                    context.resources.getString(R.string.premiumDialog_numMonths,
                        AppUtils.roundFloatToInt(AppUtils.getSubscriptionPeriodInMonths(sku)).toString())
                }
            }.orEmpty()

            // This branch also covers a null sku, which leaves both price texts empty.
            if (consumed || TextUtils.isEmpty(value?.introductoryPrice)) {
                priceText.text = value?.price
                // The currency symbol is taken by stripping digits, dots and commas from the
                // formatted price, so "€9,99" gives "€". The format string receives that symbol
                // and the per-month amount.
                monthlyPriceText.text = value?.let { sku ->
                    context.resources.getString(R.string.premiumDialog_monthlyPrice_currency_value,
                        sku.price.replace("\\d".toRegex(), "")
                            .replace(".", "")
                            .replace(",", ""), AppUtils.getPriceAmountPerMonth(sku)
                    )
                }.orEmpty()
            } else {
                checkNotNull(value)
                // duration in milliseconds divided by the length of a month in milliseconds
                val introductoryPricePeriodInMonths = value?.let { sku ->
                    (AppUtils.parseIsoDurationMillis(sku.introductoryPricePeriod) / 2.6208E9).toFloat()
                }?.let { AppUtils.roundFloatToInt(it) }

                // An introductory period that rounds to 12 months gets the first-year label before
                // the price, with relative sizes 0.4 and 2. Any other period, or a null result,
                // shows the introductory price alone.
                priceText.text = when (introductoryPricePeriodInMonths) {
                    12 -> {
                        val priceFirstYear = context.getString(R.string.premiumDialog_priceFirstYear)
                        ColoredText(RelativeSizeSpan(0.4f)).apply {
                            appendText(priceFirstYear)
                            appendWithSpan(value.introductoryPrice, RelativeSizeSpan(2f))
                        }
                    }
                    else ->
                        value.introductoryPrice
                }

                // In the introductory case, the regular price moves to this view, struck through,
                // enlarged 1.4x and coloured colorTextBlack.
                monthlyPriceText.text = ColoredText(value.price,
                    StrikethroughSpan(),
                    RelativeSizeSpan(1.4f),
                    ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.colorTextBlack,
                            null
                        )
                    )
                )

            }
        }

    var secondarySku: SkuDetails? = null
        @SuppressLint("StringFormatMatches")
        set(value) {
            field = value
            // A non-null value needs sku already set, because sku is dereferenced with !!. A null
            // value leaves the current recommendation unchanged.
            value?.let { secondaryValue ->
                if (!TextUtils.isEmpty(sku!!.introductoryPrice)) {
                    // A primary offer with an introductory price gets the special-offer label
                    // instead of a saving percentage.
                    showRecommendation(context.getString(R.string.premiumDialog_specialOffer))
                } else {
                    // Saving of the monthly price against the secondary one, rounded: 2.50 against 3.33 gives 25.
                    val savedPercent = AppUtils.roundFloatToInt(
                        ((1 - AppUtils.getPriceAmountPerMonth(sku!!) / AppUtils.getPriceAmountPerMonth(
                            secondaryValue
                        )) * 100).toFloat())
                    showRecommendation(context.resources.getString(R.string.premiumDialog_saveMoney, savedPercent))
                }
            }
        }

    init {
        // This runs only in the layout editor preview. It reads two custom attributes to show a
        // sample label and the selected state.
        if (isInEditMode && attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.PremiumPurchaseButton, 0, 0)
            try {
                val showRecommendedText = a.getBoolean(R.styleable.PremiumPurchaseButton_purchaseHasRecommendation, false)
                val activate = a.getBoolean(R.styleable.PremiumPurchaseButton_purchaseButtonSelected, false)
                if (showRecommendedText) {
                    // The preview uses a fixed saving of 50.
                    showRecommendation(
                        context.resources.getString(R.string.premiumDialog_saveMoney, 50)
                    )
                }
                if (activate) {
                    isSelected = true
                }
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                a.recycle()
            }
        }
    }

    /**
     * Empty text hides the label with INVISIBLE, so its space is kept, but the old text and the
     * activated state stay. Non-empty text shows the label and activates the whole button. Nothing
     * here deactivates it again.
     */
    fun showRecommendation(text: String) {
        recommendedText.run {
            visibility = when {
                TextUtils.isEmpty(text) -> View.INVISIBLE
                else -> {
                    this.text = text
                    this@PremiumPurchaseButton.isActivated = true
                    View.VISIBLE
                }
            }
        }
    }

    /**
     * The enabled state is passed on to the three price and period views so their state-based
     * styling follows. recommendedText is not updated.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        priceText.isEnabled = enabled
        monthsText.isEnabled = enabled
        monthlyPriceText.isEnabled = enabled
    }

    /**
     * Returns 0 until the strip has been laid out.
     */
    fun getRecommendationStripHeight() = recommendationStrip.height
}
