/*
 * Declares the application-wide coroutine scope binding.
 */
package app.di

import kotlinx.coroutines.CoroutineScope
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier

/**
 * Lookups must pass the "appScope" qualifier, or this binding is not matched.
 */
val CoreModuleDefinition: (Module) -> Unit = { dContainer ->
    dContainer.single<CoroutineScope>(
        qualifier = StringQualifier("appScope"),
        definition = DefaultSingletonFactory
    )
}
