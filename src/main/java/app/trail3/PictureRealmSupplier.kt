/*
 * Supplies Koin parameters: the trail's Realm, fetched on every call and wrapped in an
 * already-initialised Lazy.
 */
package app.trail3

import com.veldanix.wikilocandroid.data.model.TrailDb
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class PictureRealmSupplier(val trailDb: TrailDb): () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(lazyOf(trailDb.getRealm()))
    }
}
