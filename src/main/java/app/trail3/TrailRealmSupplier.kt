/*
 * Supplies Koin parameters holding an already-initialised Lazy of the trail's Realm, which is
 * fetched again on each invoke.
 */
package app.trail3

import com.veldanix.wikilocandroid.data.model.TrailDb
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class TrailRealmSupplier(val trailDb: TrailDb): () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(lazyOf(trailDb.getRealm()))
    }
}
