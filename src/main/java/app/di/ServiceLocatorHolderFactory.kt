/*
 * Creates a fresh ServiceLocatorHolder.
 */
package app.di

import app.di3.ServiceLocatorHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * It needs nothing from the scope or parameters.
 */
val ServiceLocatorHolderFactory: (Scope, ParametersHolder) -> ServiceLocatorHolder = { _, _ ->
    ServiceLocatorHolder()
}
