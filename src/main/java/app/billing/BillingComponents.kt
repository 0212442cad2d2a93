package app.billing

import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger

/**
 * Holds the billing service together with the logger used for billing.
 */
internal class BillingComponents(val service: BillingService?, val billingLogger: BillingLogger)
