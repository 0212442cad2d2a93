package app.sync2

import com.veldanix.wikilocandroid.data.model.TrailListDb
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.data.model.WayPointDb

// The per-item steps RealmMerger.syncLists runs for a trail's waypoints and mates and a user's
// favorite lists: the key that matches a managed item with a remote one, the merge of a matched
// pair, the creation of a remote-only item and the deletion of a managed-only one.

/** Waypoints are matched by id. */
val WayPointKeySelector: (WayPointDb) -> Any = WayPointDb::getId

class WayPointMerger(private val merger: RealmMerger) : (WayPointDb, WayPointDb) -> Unit {
    override fun invoke(managed: WayPointDb, remote: WayPointDb) {
        merger.upsertWayPoint(managed, remote)
    }
}

class WayPointAdder(private val merger: RealmMerger) : (WayPointDb) -> WayPointDb {
    override fun invoke(remote: WayPointDb): WayPointDb = merger.upsertWayPoint(null, remote)!!
}

class WayPointRemover(private val merger: RealmMerger) : (WayPointDb) -> Unit {
    override fun invoke(managed: WayPointDb) {
        merger.wayPointDao().deleteWayPoint(managed)
    }
}

/** Orders waypoints by the time of their location; a waypoint without one comes first. */
class WayPointComparator : Comparator<WayPointDb> {
    override fun compare(first: WayPointDb, second: WayPointDb): Int =
        (first.location?.timeStamp ?: 0L).compareTo(second.location?.timeStamp ?: 0L)
}

/** Mates are matched by user id. */
val MateKeySelector: (UserDb) -> Any = UserDb::getId

class MateMerger(private val merger: RealmMerger) : (UserDb, UserDb) -> Unit {
    override fun invoke(managed: UserDb, remote: UserDb) {
        merger.upsertUser(managed, remote)
    }
}

class MateAdder(private val merger: RealmMerger) : (UserDb) -> UserDb {
    override fun invoke(remote: UserDb): UserDb = merger.upsertUser(null, remote)!!
}

/**
 * A mate left out by the server only leaves this trail's list: the user itself stays stored,
 * as other trails and lists may still refer to it.
 */
class MateRemover(@Suppress("unused") private val merger: RealmMerger) : (UserDb) -> Unit {
    override fun invoke(managed: UserDb) {
    }
}

/** Favorite lists are matched by list id. */
val FavoriteListKeySelector: (TrailListDb) -> Any? = TrailListDb::getId

/** Copies the list's own description; its trails are synchronised on their own. */
class FavoriteListMerger(private val merger: RealmMerger) : (TrailListDb, TrailListDb) -> Unit {
    override fun invoke(managed: TrailListDb, remote: TrailListDb) {
        merger.listDao().updateTrailList(managed) {
            name = remote.name
            order = remote.order
            setPublic(remote.public)
            countTotalTrails = remote.countTotalTrails
        }
    }
}

class FavoriteListAdder(private val merger: RealmMerger) : (TrailListDb) -> TrailListDb {
    override fun invoke(remote: TrailListDb): TrailListDb = merger.listDao().saveTrailList(remote)
}

class FavoriteListRemover(private val merger: RealmMerger) : (TrailListDb) -> Unit {
    override fun invoke(managed: TrailListDb) {
        merger.listDao().deleteTrailList(managed)
    }
}
