/*
 * Shows a paywall where the user picks between two subscription products and buys the selected one
 * through the view model. onCreate binds the views, reads the launch extras, gets the view model
 * with the plan-change flag and the initial feature, and starts in the purchasing state with every
 * button disabled. onStart subscribes to the view model: a PurchaseReady state with a purchase
 * runs bindOffer, which fills both buttons, sets the checkout label, hint and preselection, and
 * re-enables the buttons through updateCheckoutState. Every error dialog finishes the activity
 * when it is dismissed, and the companion's launch sends users without a valid login to the login
 * chooser instead.
 */
package com.veldanix.wikilocandroid.mvvm.paywall.view

import app.misc.AnalyticsLogger
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.callbacks4.CloseableActivity
import com.veldanix.wikilocandroid.AppDependencies
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState
import com.veldanix.wikilocandroid.utils.AndroidUtils
import com.veldanix.wikilocandroid.utils.KeyguardBypassHelper
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity
import com.veldanix.wikilocandroid.view.views.HintView
import app.dialogs2.BottomSheetCallback
import app.dialogs2.ProgressDialogFragment
import app.dialogs2.VeldanixDialogFragment
import app.callbacks2.SwitchingCallback
import app.email.EmailIntentLauncher
import paywall.DialogCallback
import io.realm.Realm
import app.http.TaggedBillingLogger
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import app.paywall.PaywallViewModel
import app.premium.Offer
import app.premium.PremiumFeature
import io.reactivex.disposables.CompositeDisposable
import results.ResultLaunchers
import app.util.AppUtils
import app.sync2.LoggedUserProvider

class PaywallActivity : CloseableActivity() {

    private val resultContract = EmailIntentLauncher()

    private val resultLauncher: ActivityResultLauncher<List<ResolveInfo>> = ResultLaunchers.register(this, resultContract)

    /**
     * Resolved from Koin while the activity is constructed, with "PAYWALL" as its parameter; all
     * logging in this activity goes through it.
     */
    @JvmField val logger : TaggedBillingLogger = get(parameters = { parametersOf("PAYWALL") })

    /**
     * Null until onCreate assigns it; onStart and the checkout click listener dereference it with
     * !!, so they rely on onCreate having run first.
     */
    @JvmField var viewModel: PaywallViewModel? = null

    /**
     * Assigned in onCreate; each button's sku is the product it offers, and isSelected marks the
     * one the checkout button buys.
     */
    @JvmField var threeMonthsButton : PremiumPurchaseButton? = null
    @JvmField var oneYearButton : PremiumPurchaseButton? = null
    private var checkoutButton : Button? = null
    private var progressBar : View? = null
    private var productsRibbon : View? = null

    /**
     * Holds the view model subscriptions made in onStart, so onStop can drop them all at once.
     */
    private val disposables2 = CompositeDisposable()

    /**
     * Called for each PurchaseReady state that carries a purchase. It needs both the "pr3m_au_181"
     * and "pr1y_au_181" skus in the offer; it then sets the checkout label, the promotion hint and
     * the preselected product, and calls updateCheckoutState with purchasing false.
     */
    @Suppress("SpellCheckingInspection", "UNUSED_ANONYMOUS_PARAMETER")
    fun bindOffer(offer : Offer) {
        logger.log("presenting offer")
        threeMonthsButton!!.sku = offer.findSkuDetails("pr3m_au_181")
        oneYearButton!!.sku = offer.findSkuDetails("pr1y_au_181")
        oneYearButton!!.secondarySku = threeMonthsButton!!.sku

        // If either sku is missing, the error is logged and a dialog that finishes the activity is
        // shown, and the method returns before it changes any other view.
        if (threeMonthsButton!!.sku == null || oneYearButton!!.sku == null) {
            logger.logError(IllegalArgumentException("products not found in the presented offer"))
            showErrorAndClose(R.string.error_operationCannotBePerfomed)
            return
        }

        // checkout button
        val threeMonthsSku = threeMonthsButton!!.sku!!
        // An empty free trial period counts as 0 ms, so the checkout button falls back to the
        // Continue label.
        val freeTrialPeriodMillis = if (!TextUtils.isEmpty(threeMonthsSku.freeTrialPeriod)) {
            AppUtils.parseIsoDurationMillis(threeMonthsSku.freeTrialPeriod).toDouble()
        } else {
            0.0
        }
        // milliseconds in a day
        val freeTrialPeriodDays = (freeTrialPeriodMillis / 86400000L).toInt()
        // Integer truncation decides the label: 604800000 ms gives 7 days, while 43200000 ms (half
        // a day) gives 0 and shows Continue. The trial label also needs offerSubscriptionTrial to
        // be set.
        if (freeTrialPeriodDays != 0 && offer.offerSubscriptionTrial) {
            checkoutButton?.text = getString(R.string.premiumDialog_actionTryItFree, freeTrialPeriodDays)
        } else {
            checkoutButton?.setText(R.string.premiumDialog_actionContinue)
        }

        // promotion hint
        if (!com.veldanix.dtomobile.utils.TextUtils.isEmpty(offer.promotionMessage)
                && !com.veldanix.dtomobile.utils.TextUtils.isEmpty(oneYearButton!!.sku!!.introductoryPrice)) {
            // The hint text is set only when the offer has a promotion message and the yearly sku
            // has an introductory price; otherwise the hint view keeps its layout content.
            val hintView = findViewById<HintView>(R.id.paywall_promotionHint)
            hintView.text = offer.promotionMessage
        }

        // pre-selected product
        val activeSubscriptionSku = offer.activeSubscriptionSku
        // When the yearly sku is already the active subscription, clicking the three-month button
        // runs productCheckoutListener, which selects it and deselects the yearly one; otherwise
        // the yearly button is selected.
        if (activeSubscriptionSku != null && activeSubscriptionSku == "pr1y_au_181") {
            threeMonthsButton!!.performClick()
        } else {
            if (oneYearButton!!.sku != null) {
                oneYearButton!!.isSelected = true
            }
        }

        // fully load UI
        updateCheckoutState(purchasing = false, offer = offer)
    }

    /**
     * Shows a one-button dialog with the given message, and any dismissal path ends the activity.
     */
    fun showErrorAndClose(@StringRes errorString : Int) {
        // getResourceName can throw for an unknown id; catching it keeps the dialog from being
        // skipped over a logging failure.
        try {
            logger.log("alerting the user and closing with message=${resources.getResourceName(errorString)}")
        } catch (e: Exception) {
            logger.logError(e)
        }
        val dialog = VeldanixDialogFragment()
        dialog.messageState.text = getString(errorString)
        dialog.setButtonId(6, R.string.premiumDialog_error_actionOk)
        dialog.isCancelable = true
        // Sliding and any state change both finish the activity; onStateChanged also dismisses the
        // dialog first.
        dialog.listener = object : BottomSheetCallback {
            override fun onSlide() {
                finish()
            }

            override fun onStateChanged(newState: Int) {
                dialog.dismiss()
                finish()
            }
        }
        // No dialog is shown once the activity is finishing; the activity then closes with no
        // message.
        if (!isFinishing) {
            dialog.showDialogSafely(this, true, null)
        }
    }

    /**
     * The OK button and cancelling both finish the activity; dialogCallback can change the builder
     * before it is shown, for example to set the title or message.
     */
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    fun showErrorDialog(dialogCallback: DialogCallback) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        builder.setPositiveButton(R.string.premiumDialog_error_actionOk) { _, _ -> finish() }
        builder.setOnCancelListener { finish() }
        dialogCallback.onDialog(builder)
        if (!this.isFinishing) {
            builder.show()
        }
    }

    /**
     * Offers either a contact-us button or a help-center button in slot 1 and an OK button in slot
     * 2. Unlike the other dialogs it is shown without an isFinishing check, under the tag
     * "dialogTagBillingError".
     */
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    fun showBillingErrorDialog(@StringRes messageResource: Int, showContactUs: Boolean, e: PaywallError?) {
        try {
            logger.log("showing billing error dialog with message=${resources.getResourceName(messageResource)}, showContactUs=${showContactUs}")
        } catch (e: Exception) {
            logger.logError(e)
        }
        val dialog = ProgressDialogFragment()
        dialog.messageState.state = messageResource
        if (showContactUs) {
            dialog.setButtonId(1, R.string.premiumDialog_contactUs_button)
        } else {
            dialog.setButtonId(1, R.string.premiumDialog_errorGooglePlay_helpCenter)
        }
        dialog.setButtonId(2, R.string.premiumDialog_errorGooglePlay_ok)
        dialog.isCancelable = true
        dialog.listener = object : BottomSheetCallback {
            override fun onSlide() {
                finish()
            }

            override fun onStateChanged(newState: Int) {
                // Only state 1 (the contact-us or help-center button) avoids plain
                // dismiss-and-finish: contact-us keeps the dialog and activity open while the
                // support email is sent with e, and help center opens the help URL before
                // dismissing and finishing.
                if (1 == newState) {
                    if (showContactUs) {
                        dialog.showProgress {
                            viewModel?.sendBillingSupportEmail(this@PaywallActivity, e)
                        }
                    } else {
                        val context = this@PaywallActivity
                        AndroidUtils.openUrl(context, context.getString(R.string.premiumDialog_errorGooglePlay_helpUrl))
                        dialog.dismiss()
                        finish()
                    }
                } else {
                    dialog.dismiss()
                    finish()
                }
            }
        }
        dialog.showDialogSafely(this, true, "dialogTagBillingError")
    }

    /**
     * Sets the progress bar and which buttons are enabled. While purchasing, all three buttons are
     * disabled. Otherwise an active subscription enables only the other product, and without one
     * the yearly button is enabled if it has a sku and the three-month button is enabled unless
     * the yearly introductory price undercuts it.
     */
    fun updateCheckoutState(purchasing: Boolean, offer: Offer?) {
        progressBar!!.visibility = if (purchasing) View.VISIBLE else View.INVISIBLE
        var yearEnabled = false
        var monthEnabled = false
        if (!purchasing) {
            yearEnabled = oneYearButton!!.sku != null
            val activeSubscriptionSku = offer?.activeSubscriptionSku
            if (offer != null && activeSubscriptionSku != null) {
                // An active "pr1y_au_181" sku enables only the three-month button; any other
                // active sku enables only the yearly one.
                when (activeSubscriptionSku) {
                    "pr1y_au_181" -> {
                        yearEnabled = false
                        monthEnabled = true
                    }
                    else -> {
                        yearEnabled = true
                        monthEnabled = false
                    }
                }
            } else {
                var showPremiumPlans: Boolean
                // showPremiumPlans stays true only when both skus exist and the yearly
                // introductory price is at most the three-month price.
                if (threeMonthsButton!!.sku != null) {
                    showPremiumPlans = oneYearButton!!.sku != null
                    if (showPremiumPlans) {
                        val introductoryPriceAmountMicros = oneYearButton!!.sku!!.introductoryPriceAmountMicros
                        // An introductory price of 0 is treated as Long.MAX_VALUE, so the
                        // comparison below only passes when the yearly sku really has an
                        // introductory price. For example, 19990000 against a price of
                        // 24990000 passes.
                        val yearlyIntroductoryPriceAmountMicros = if (introductoryPriceAmountMicros != 0L) introductoryPriceAmountMicros else Long.MAX_VALUE
                        val monthlyPriceAmountMicros = threeMonthsButton!!.sku!!.priceAmountMicros
                        showPremiumPlans = yearlyIntroductoryPriceAmountMicros <= monthlyPriceAmountMicros
                    }
                } else {
                    showPremiumPlans = false
                }

                // When the yearly introductory price is at most the three-month sku's price,
                // only the yearly plan stays enabled and the three-month price text is hidden.
                if (showPremiumPlans) {
                    threeMonthsButton!!.monthlyPriceText.visibility = View.INVISIBLE
                    monthEnabled = false
                } else {
                    // If the yearly plan does not win the price check, the three-month button is
                    // enabled whenever it has a sku.
                    monthEnabled = threeMonthsButton!!.sku != null
                }
            }
        }
        oneYearButton!!.isEnabled = yearEnabled
        threeMonthsButton!!.isEnabled = monthEnabled
        // Checkout can be pressed when at least one product is enabled, so it is disabled
        // throughout purchasing.
        checkoutButton!!.isEnabled = yearEnabled || monthEnabled
        // force positioning the products ribbon
        val layoutParams = productsRibbon!!.layoutParams as ViewGroup.MarginLayoutParams
        // The ribbon's top margin is set to the yearly button's recommendation strip height on
        // every call, including the first call from onCreate.
        layoutParams.setMargins(layoutParams.leftMargin, oneYearButton!!.getRecommendationStripHeight(), layoutParams.rightMargin, layoutParams.bottomMargin)
        productsRibbon!!.layoutParams = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeyguardBypassHelper().attachActivity(this)

        // Defaults to false when the extra is absent, which is the case whenever launch was not
        // asked for a plan change.
        val isSubscriptionPlanChange = intent.getBooleanExtra(extraIsSubscriptionPlanChange, false)

        setContentView(R.layout.activity_paywall)

        threeMonthsButton = findViewById(R.id.paywall_threeMonthsButton)
        oneYearButton = findViewById(R.id.paywall_oneYearButton)
        checkoutButton = findViewById(R.id.paywall_checkoutButton)
        progressBar = findViewById(R.id.paywall_progressBar)
        productsRibbon = findViewById(R.id.paywall_productsRibbon)

        val pager = findViewById<PremiumFeaturesViewPager>(R.id.paywall_premiumFeaturesViewPager)
        var initialFeature: PremiumFeature? = null
        // -1 means no feature. A value of 0 or more indexes PremiumFeature.values(), so it has to
        // be an ordinal of that enum, as written by launch; an index past the end would throw.
        val initialFeatureIndex = intent.getIntExtra(extraPremiumFeatureOrdinal, -1)
        if (initialFeatureIndex >= 0) {
            initialFeature = PremiumFeature.values()[initialFeatureIndex]
            pager.initialPage = initialFeature
        }

        // initialFeature may be null here; the view model receives it together with the
        // plan-change flag.
        viewModel = get<PaywallViewModel>(parameters = { parametersOf(isSubscriptionPlanChange, initialFeature) })

        // Keeps the selection exclusive: the clicked button becomes selected and the other is
        // deselected. bindOffer uses the same path through performClick.
        val productCheckoutListener = View.OnClickListener { view ->
            threeMonthsButton!!.isSelected = view === threeMonthsButton
            oneYearButton!!.isSelected = view === oneYearButton
        }
        threeMonthsButton!!.setOnClickListener(productCheckoutListener)
        oneYearButton!!.setOnClickListener(productCheckoutListener)

        checkoutButton!!.setOnClickListener {
            // The yearly sku is bought when its button is selected; in every other case, including
            // when neither is selected, the three-month sku is bought.
            val selectedButton = if (oneYearButton!!.isSelected) oneYearButton!! else threeMonthsButton!!
            viewModel!!.purchase(this, selectedButton.sku)
        }

        // Starts with the progress bar shown and all buttons disabled until bindOffer runs for a
        // ready offer.
        updateCheckoutState(true, null)
    }

    override fun onStart() {
        super.onStart()
        // Subscribes again on every start; errors go to a SwitchingCallback bound to this
        // activity.
        disposables2.add(viewModel!!.errors.subscribe(SwitchingCallback(this, 10)))
        disposables2.add(viewModel!!.states.subscribe { state ->
            when (state) {
                is PaywallState.PurchaseReady -> state.purchase?.let { bindOffer(it) }
                is PaywallState.Dismissed, is PaywallState.Closed -> finish()
                else -> Unit
            }
        })
    }

    override fun onStop() {
        // clear disposes the subscriptions but leaves the composite usable, so the next onStart
        // can add new ones.
        disposables2.clear()
        super.onStop()
    }

    companion object Launcher {
        @JvmStatic
        fun start(fragmentActivity: FragmentActivity, initialFeature: PremiumFeature?) {
            launch(fragmentActivity, initialFeature)
        }

        /**
         * Logs a VIEW_PROMOTION analytics event on every call, even when the user is then sent to
         * the login chooser. The premium_feature parameter is added only when the feature has a
         * roiAttribution.
         */
        @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        fun launch(fragmentActivity: FragmentActivity, initialFeature: PremiumFeature? = null, resultCode: Int? = null, isSubscriptionPlanChange: Boolean? = null) {
            AppDependencies.analyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.VIEW_PROMOTION, Bundle().apply {
                initialFeature?.roiAttribution?.let { putString("premium_feature", it.name) }
            })
            val isSubscriptionPlanChange = isSubscriptionPlanChange ?: false
            // The default Realm instance is opened only for the user check and is closed by use. A
            // valid user gets the paywall intent with extras only for the values that are set;
            // otherwise the login chooser intent is used and both the feature and the plan-change
            // flag are dropped.
            val intent = Realm.getDefaultInstance().use { realm ->
                val intent : Intent
                if (LoggedUserProvider.hasValidUser(realm)) {
                    intent = Intent(fragmentActivity, PaywallActivity::class.java)
                    if (initialFeature != null) {
                        intent.putExtra(extraPremiumFeatureOrdinal, initialFeature.ordinal)
                    }
                    if (isSubscriptionPlanChange) {
                        intent.putExtra(extraIsSubscriptionPlanChange, true)
                    }
                } else {
                    intent = Intent(fragmentActivity, SignupLoginChooserActivity::class.java)
                }
                intent
            }
            // With a resultCode, the caller receives the outcome through its activity result
            // callback; without one, the activity is started without asking for a result.
            if (resultCode != null) {
                fragmentActivity.startActivityForResult(intent, resultCode)
            } else {
                fragmentActivity.startActivity(intent)
            }
        }
    }

}

/**
 * Extra keys shared by launch, which writes them, and onCreate, which reads them.
 */
private const val extraPremiumFeatureOrdinal = "extraPremiumFeatureOrdinal"

private const val extraIsSubscriptionPlanChange = "extraIsSubscriptionPlanChange"
