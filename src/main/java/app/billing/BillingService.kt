package app.billing

import androidx.lifecycle.f_2

/**
 * One object serves both the billing operations and f_2.
 */
internal interface BillingService : BillingSource, f_2
