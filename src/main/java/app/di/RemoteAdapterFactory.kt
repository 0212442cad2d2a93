/*
 * Builds the remote adapter around the ServiceHub.
 */
package app.di

import app.adapter.RemoteAdapter
import app.remote.ServiceHub
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The hub is resolved from the scope, not from parameters.
 */
val RemoteAdapterFactory: (Scope, ParametersHolder) -> RemoteAdapter = { scope, _ ->
    RemoteAdapter(scope.get<ServiceHub>(ServiceHub::class, null, null))
}
