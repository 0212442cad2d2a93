/*
 * Wraps the core bindings in a Koin module.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

class CoreModuleHolder : ModuleProvider() {
    override val module: Module = module(moduleDeclaration = CoreModuleDefinition)
}
