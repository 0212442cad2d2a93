/*
 * Supplies the long-lived coroutine scope behind the core binding.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * With a SupervisorJob, a failing child leaves its siblings and the scope running.
 */
val DefaultSingletonFactory: (Scope, ParametersHolder) -> CoroutineScope = { _, _ ->
    CoroutineScope(SupervisorJob())
}
