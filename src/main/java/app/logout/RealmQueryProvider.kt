/*
 * Supplies Koin parameters that wrap the held Realm in an already-initialized Lazy, each time it
 * is invoked.
 */
package app.logout

import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class RealmQueryProvider(private val realm: Realm) : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {
        return parametersOf(lazyOf(realm))
    }
}
