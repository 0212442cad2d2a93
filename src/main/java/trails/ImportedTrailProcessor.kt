package trails

import app.oblarel.CreateTrailListTransaction
import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.TrailListDb

/**
 * Puts an imported trail at the top of the saved trails list of its realm, creating the list when
 * there is none yet.
 */
object ImportedTrailProcessor {

    @JvmStatic
    fun process(db: TrailDb) {
        val realm = db.realm
        val saved = realm.where(TrailListDb::class.java)
            .equalTo("typeDescription", TrailListDb.Type.saved.name)
            .findFirst() ?: CreateTrailListTransaction(TrailListDb.Type.saved).let {
                AppUtils.executeTransaction(realm, it)
                it.result as TrailListDb
            }
        AppUtils.executeTransactionBlock(realm) {
            if (saved.trails.none { it.id == db.id }) {
                saved.trails.add(0, db)
                saved.count++
                saved.countTotalTrails = (saved.countTotalTrails ?: 0) + 1
            }
        }
    }
}
