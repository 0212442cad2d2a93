/*
 * Builds the local adapter around the stored LocalStore.
 */
package app.di

import app.adapter.LocalAdapter
import app.storage.LocalStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Any parameters are ignored; the store comes only from the scope.
 */
val LocalAdapterFactory: (Scope, ParametersHolder) -> LocalAdapter = { scope, _ ->
    LocalAdapter(scope.get<LocalStore>(LocalStore::class, null, null))
}
