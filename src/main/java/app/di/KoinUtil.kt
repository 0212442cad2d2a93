package app.di

import io.realm.Realm
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.dsl.module

/**
 * Koin helpers shared by the module definitions and their Java callers.
 */
object KoinUtil {
    /**
     * The Lazy Realm itself (not its value) is the single parameter of the lookup.
     */
    @JvmStatic
    fun getRealm(lazyRealm: Lazy<Realm?>): ParametersHolder = org.koin.core.parameter.parametersOf(lazyRealm)

    @JvmStatic
    fun parametersOf(vararg parameters: Any?): ParametersHolder = org.koin.core.parameter.parametersOf(*parameters)

    @JvmStatic
    fun createModule(definitions: (Module) -> Unit): Module = module(moduleDeclaration = definitions)
}
