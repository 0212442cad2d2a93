package app.taltaria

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
        trailDb.photos.map { photo ->
            PhotoSource(TrailWaypointRef(trailDb, null), photo.url, canClap(trailDb, photo), photo)
        }
    }
}
