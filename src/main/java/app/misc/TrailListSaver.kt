/*
 * Transaction body that copies trailList into the stored list of type firstResult. It finds that
 * list by typeDescription, creates it through CreateTrailListTransaction if it is missing, and
 * replaces its trails, orgs and both counts.
 */
package app.misc

import app.oblarel.CreateTrailListTransaction
import app.util.AppUtils
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.realm.Realm

class TrailListSaver(
    private val realm: Realm,
    private val trailList: TrailListDb,
) : (Realm) -> Unit {

    // Works on the realm given at construction, not on the one passed in
    override fun invoke(transactionRealm: Realm) {
        val result = TrailListDb.Type.firstResult
        var listDb =
            realm
                .where(TrailListDb::class.java)
                .equalTo("typeDescription", result.name)
                .findFirst()
        if (listDb == null) {
            val transaction = CreateTrailListTransaction(result)
            // The creating transaction runs on the realm given at construction, and its result
            // becomes the list to fill.
            AppUtils.executeTransaction(realm, transaction)
            listDb = transaction.result
        }
        with(listDb) {
            // Clearing before adding makes each save a replacement, so saving again does not
            // duplicate entries.
            trails.clear()
            trails.addAll(trailList.trails)
            orgs.clear()
            orgs.addAll(trailList.orgs)
            countTotalTrails = trailList.countTotalTrails
            count = trailList.count
        }
    }
}
