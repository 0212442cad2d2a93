package app.taltaria

import app.oblarel.RealmHelper
import io.reactivex.Single
import io.realm.Realm
import media.MediaSource
import media.PhotoSource
import media.TrailWaypointRef

public class TrailUuidMediaSource constructor(lazyRealm: Lazy<Realm>, trailUuid: String):
        TaltaRiaSource(lazyRealm, trailUuid) {

    /**
     * The callable runs on each subscription, not when loadMedia() is called. A missing trail
     * throws instead of giving an empty list.
     */
    override fun loadMedia(): Single<List<MediaSource>> = Single.fromCallable {
        val trailDb = trailPhotos.findByUuid(trailUuid)
                ?: throw IllegalStateException("trail with UUID $trailUuid not found!")
        // The waypoints' photos follow the trail's, in the order the detail's gallery shows them.
        trailDb.photos.map { photo ->
            PhotoSource(TrailWaypointRef(trailDb, null), photo.url, canClap(trailDb, photo), photo)
        } + trailDb.waypoints.orEmpty().flatMap { waypoint ->
            RealmHelper.collectWaypointPhotos(waypoint).map { photo ->
                PhotoSource(TrailWaypointRef(trailDb, waypoint), photo.url, canClap(trailDb, photo), photo)
            }
        }
    }
}
