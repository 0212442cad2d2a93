/*
 * Builds the purchases adapter from the logged-user helper and the API client.
 */
package app.di

import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both dependencies come from the scope, and any call parameters are unused.
 */
val PurchasesApiAdapterFactory: (Scope, ParametersHolder) -> PurchasesApiAdapter = { scope, _ ->
    PurchasesApiAdapter(
        scope.get<LoggedUserHelper>(LoggedUserHelper::class, null, null),
        scope.get<VeldanixApi>(VeldanixApi::class, null, null)
    )
}
