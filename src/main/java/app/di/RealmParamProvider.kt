/*
 * Passes a caller's Lazy<Realm> on as Koin parameters.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class RealmParamProvider(val realmProvider: Lazy<Realm>) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        // The Lazy is handed on unforced.
        return parametersOf(realmProvider)
    }
}
