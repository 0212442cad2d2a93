/*
 * Koin definition lambda that builds a BillingClientRxAdapter; it is internal, so only this module
 * can reference it.
 */
package app.di

import com.veldanix.wikilocandroid.data.billing.BillingClientRxAdapter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Any injection parameters are ignored, and the second argument is resolved from the scope by its
 * type.
 */
internal val BillingClientFactory: (Scope, ParametersHolder) -> BillingClientRxAdapter = { scope, parametersHolder -> BillingClientRxAdapter(scope.androidContext(), scope.get()) }
