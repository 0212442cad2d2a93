/*
 * Billing analytics events that each fill a shared parameter bundle on construction: the base
 * class tags every event with the billing library version, and each nested subclass adds its own
 * fields once its superclass init has run. Checkout events describe the chosen product, while
 * purchase outcome events carry only a services version or an error type.
 */
package analytics.events

import android.os.Bundle
import app.analytics.BaseAnalyticsEvent
import com.android.billingclient.api.SkuDetails
import com.veldanix.dtomobile.request.EventPremiumFeature
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError

abstract class BillingEvent(eventName: String) : BaseAnalyticsEvent(eventName) {
    init {
        getOrCreateParams().putString("billingclient_lib_version", "4.1.0")
    }

    class BeginCheckoutEvent(feature: EventPremiumFeature?, sku: SkuDetails) :
        BillingEvent("begin_checkout") {
        init {
            if (feature != null) {
                getOrCreateParams().putString("premium_feature", feature.name)
            }
            getOrCreateParams().putString("currency", sku.priceCurrencyCode)
            // Integer division drops any fraction of a whole currency unit, so a price of
            // 4,990,000 micros is reported as 4.
            getOrCreateParams().putLong("value", sku.priceAmountMicros / 1_000_000)
            val item = Bundle().apply {
                putString("item_id", sku.sku)
                putString("item_name", sku.title)
            }
            getOrCreateParams().putParcelableArray(
                "items", arrayOf(
                    Bundle(item).apply {
                        putLong("quantity", 1)
                    }
                )
            )
        }
    }

    class PurchaseSuccessEvent : BillingEvent("billing_purchase_success")
    class PurchaseFailureEvent(gmsVersion: Long) : BillingEvent("billing_purchase_failure") {
        init {
            getOrCreateParams().putLong("gms_version", gmsVersion)
        }
    }

    class PurchaseUserCanceledEvent(gmsVersion: Long) : BillingEvent("billing_purchase_user_canceled") {
        init {
            getOrCreateParams().putLong("gms_version", gmsVersion)
        }
    }

    class BillingErrorEvent(error: PaywallError) : BillingEvent("billing_error") {
        init {
            getOrCreateParams().putString("billing_error_type", error.name)
        }
    }
}
