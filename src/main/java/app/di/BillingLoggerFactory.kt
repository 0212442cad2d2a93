/*
 * Koin definition lambda that builds a BillingLogger.
 */
package app.di

import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * It takes the Android context Koin was started with plus one dependency resolved by type;
 * parameters are unused.
 */
val BillingLoggerFactory: (Scope, ParametersHolder) -> BillingLogger = { scope, parametersHolder -> BillingLogger(scope.androidContext(), scope.get()) }
