/*
 * Function object that gives a trail a new random UUID string in place.
 */
package lanvito

import com.veldanix.wikilocandroid.data.model.TrailDb
import java.util.UUID

object TrailUuidUpdater: (TrailDb) -> Unit {
    override fun invoke(trail: TrailDb) {
        trail.uuid = UUID.randomUUID().toString()
    }
}
