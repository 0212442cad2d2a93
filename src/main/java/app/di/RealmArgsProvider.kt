/*
 * Packs an already open Realm into Koin parameters.
 */
package app.di

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class RealmArgsProvider(private val realm: Realm) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        // lazyOf yields an initialized Lazy, matching consumers that expect a Lazy<Realm>.
        return parametersOf(lazyOf(realm))
    }
}
