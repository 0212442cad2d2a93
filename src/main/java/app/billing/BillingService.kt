package app.billing

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * One object serves both the billing operations and the lifecycle observer.
 */
internal interface BillingService : BillingSource, DefaultLifecycleObserver
