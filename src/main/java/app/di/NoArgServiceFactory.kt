/*
 * Builds a new ConfigMapper with no arguments; the scope and the parameters are unused.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mappers.ConfigMapper

internal object NoArgServiceFactory : Function2<Scope, ParametersHolder, ConfigMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): ConfigMapper {
        return ConfigMapper()
    }
}
