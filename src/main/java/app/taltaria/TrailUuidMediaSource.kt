package app.taltaria

import com.google.firebase.crashlytics.internal.metadata.a_2
import io.reactivex.Single
import io.realm.Realm
import media.MediaSource

public class TrailUuidMediaSource constructor(lazyRealm: Lazy<Realm>, trailUuid: String):
        TaltaRiaSource(lazyRealm, trailUuid) {

    /**
     * The callable runs on each subscription, not when loadMedia() is called.
     */
    override fun loadMedia(): Single<List<MediaSource>> = Single.fromCallable(a_2(this, 4))
}
