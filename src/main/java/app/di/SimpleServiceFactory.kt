/*
 * Builds a new TrailMapper with no arguments; the scope and the parameters are unused.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mappers.TrailMapper

internal object SimpleServiceFactory : Function2<Scope, ParametersHolder, TrailMapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): TrailMapper {
        return TrailMapper()
    }
}
