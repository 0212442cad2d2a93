/*
 * Koin definition that always returns the Context given to its constructor, ignoring scope and
 * parameters.
 */
package app.di2

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextProvider(private val context: Context) : (Scope, ParametersHolder) -> Context {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Context {
        return context
    }

}
