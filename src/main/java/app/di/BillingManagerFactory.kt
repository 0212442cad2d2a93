package app.di

import app.billing.BillingComponents
import app.billing.BillingService
import app.billing.BillingSource
import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The BillingSource binding must also be a BillingService, or this cast throws
 * ClassCastException.
 */
internal val BillingManagerFactory: (Scope, ParametersHolder) -> BillingComponents = { scope, _ ->
    BillingComponents(
        scope.get<BillingSource>(BillingSource::class, null, null) as BillingService,
        scope.get<BillingLogger>(BillingLogger::class, null, null)
    )
}
