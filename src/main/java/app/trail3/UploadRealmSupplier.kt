/*
 * Supplies Koin parameters wrapping the trail's Realm, fetched anew on each call, in an
 * already-initialised Lazy.
 */
package app.trail3

import com.veldanix.wikilocandroid.data.model.TrailDb
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class UploadRealmSupplier(val trailDb: TrailDb): () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(lazyOf(trailDb.getRealm()))
    }

}
