/*
 * Supplies a fixed name as Koin parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * As an object, one shared instance serves every caller.
 */
object RepositoryNameProvider : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf("REPOSITORY")
    }
}
