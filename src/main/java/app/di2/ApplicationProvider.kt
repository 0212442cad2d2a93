/*
 * Koin definition that returns the captured Context cast to Application, ignoring scope and
 * parameters.
 */
package app.di2

import android.app.Application
import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApplicationProvider(private val context: Context) : (Scope, ParametersHolder) -> Application {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Application {
        return context as Application
    }

}
