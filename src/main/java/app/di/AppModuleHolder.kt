/*
 * Wraps the billing bindings in a Koin module for registration.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

class AppModuleHolder : ModuleProvider() {
    override val module: Module = module(moduleDeclaration = BillingModuleDefinition)
}
