/*
 * Loads the media of one waypoint of a trail, keeping its uuid beside the inherited trail uuid and
 * lazily injecting a WayPointStore with the same lazyRealm.
 */
package app.taltaria

import app.remoteconfig.CallableTask
import app.repository.WayPointStore
import io.reactivex.Single
import java.util.concurrent.Callable
import io.realm.Realm
import media.MediaSource
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

public class WaypointMediaSource constructor(
        lazyRealm: Lazy<Realm>, trailUuid: String, waypointUuid: String):
        TaltaRiaSource(lazyRealm, trailUuid) {

    public val waypointUuid = waypointUuid

    public val waypointRepo: WayPointStore by inject(
            mode = LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(lazyRealm) }

    /**
     * The work is deferred to each subscription; the cast to Callable is unchecked.
     */
    public override fun loadMedia(): Single<List<MediaSource>> =
            Single.fromCallable(CallableTask(this, 6) as Callable<List<MediaSource>>)
}
