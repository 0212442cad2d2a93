/*
 * Forwards a Lazy<Realm> as a single Koin parameter.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class RealmProviderFunction(private val realmProvider: Lazy<Realm>) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        // The Realm is not opened here.
        return parametersOf(realmProvider)
    }
}
