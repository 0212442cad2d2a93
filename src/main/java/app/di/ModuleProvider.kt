/*
 * Base for classes that each expose one Koin Module.
 */
package app.di

import org.koin.core.module.Module

abstract class ModuleProvider {
    abstract val module: Module
}
