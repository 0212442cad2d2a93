package com.veldanix.wikilocandroid.utils

import android.content.Context
import com.veldanix.wikilocandroid.data.model.TrailDb
import io.realm.Realm
import java.io.IOException
import app.sync2.LoggedUserProvider
import trails.ImportedTrailProcessor

class TrailImporter(
    val context: Context,
    val realm: Realm
) {

    /**
     * A negative id skips the user check. Otherwise the trail is dropped without an error unless a
     * valid user with a nav pack exists.
     */
    fun importTrail(db: TrailDb) {
        // Trails with a server id are only processed for users with a nav pack
        if (db.id >= 0 && !(LoggedUserProvider.hasValidUser(realm) && LoggedUserProvider.getLoggedUser(realm).hasSomeNavPack())) return

        ImportedTrailProcessor.process(db)
    }

    /**
     * An imported trail that is already stored goes through the same step as a new one.
     */
    fun refreshTrail(db: TrailDb) = importTrail(db)

    data class ImportedTrailResult(
        val trail: TrailDb,
        val areWaypointsSimplified: Boolean
    )

    class NonDiscoverableUriException(message: String, e: Exception?) :
        IOException(message, e)

    open class ImportedTrailException(message: String?) : Exception(message)

    /**
     * e must not be null; a null e throws NullPointerException here.
     */
    class ParsingFailureException(e: Exception?) :
        ImportedTrailException(e!!.message)

    class EmptyImportedTrailException :
        ImportedTrailException("the imported trail is empty: it has no coordinates!")

}
