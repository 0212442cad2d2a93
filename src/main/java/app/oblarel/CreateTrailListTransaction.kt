package app.oblarel

import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.realm.Realm

class CreateTrailListTransaction(
    private val type: TrailListDb.Type
) : RealmHelper.ValueTransaction<TrailListDb>() {

    /**
     * Creates a list with only its type set, and exposes the managed copy as both value and
     * result (callers read either).
     */
    override fun execute(realm: Realm) {
        val created = TrailListDb()

        created.type = type

        value = realm.copyToRealm(created)
        result = value
    }
}
