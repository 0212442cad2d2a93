/*
 * Registers the billing graph. Single bindings are built once per container and shared. Factory
 * bindings are rebuilt on every request. Each BillingComponents therefore reuses the one
 * BillingSource and the one BillingLogger.
 */
package app.di

import app.http.TaggedBillingLogger
import app.billing.BillingComponents
import app.billing.BillingSource
import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger
import org.koin.core.module.Module
import tracking.BillingTracker

/**
 * BillingTracker takes its one constructor argument from whatever the container resolves for that
 * type.
 */
val BillingModuleDefinition: (Module) -> Unit = { dContainer ->
    dContainer.single<BillingLogger>(definition = BillingLoggerFactory)
    dContainer.factory<TaggedBillingLogger>(definition = StringQualifierFactory)
    dContainer.single<BillingSource>(definition = BillingClientFactory)
    dContainer.factory<BillingComponents>(definition = BillingManagerFactory)
    dContainer.factory<BillingTracker> { BillingTracker(get()) }
}
