/*
 * Holds and publishes, through StateHolder, the state for navigating to waypoints of the trails
 * being followed while a trail is recorded. rebuildTrailIndex fills trailByWaypoint from the
 * navigator's own realm with each not-yet-detected waypoint of every displayable navigated trail.
 * findBestRoute then measures a route to one waypoint, either straight or along the followed
 * trail, reading the trail, the user's nearest trail location and the near-trail flag from
 * NavigationTracker. routeCache keeps each waypoint's trail location between rebuilds. reset
 * clears all of this and closes the realm, and deactivating tracking calls it.
 */
package app.navigate

import android.annotation.SuppressLint
import app.recording.RecordingManager
import app.util.AppUtils
import com.veldanix.dtomobile.Icoordinate
import com.veldanix.wikilocandroid.data.model.NavigateTrail
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb
import com.veldanix.wikilocandroid.data.model.SegmentBuffer
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.WayPointDb
import com.veldanix.wikilocandroid.view.maps.TrailStyleConfig
import consumers.ErrorConsumer
import geo.GeoPoint
import geo.GeoUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.realm.Realm
import viewmodel.StateHolder

object WaypointNavigator : StateHolder<WaypointNavigator.NavigationState>() {

    @SuppressLint("StaticFieldLeak")
    var realm: Realm? = null
    /**
     * Shared empty value used as the initial state, as the state pushed by reset and as the
     * fallback of state.
     */
    private val EMPTY_STATE = NavigationState(null, null, 0.0, null, false)
    private var disposable: CompositeDisposable? = null
    /**
     * Subscription to the recording state held while tracking is active; non-null means an earlier
     * activation already subscribed.
     */
    private var trackingJob: Disposable? = null
    @JvmField
    val trailByWaypoint = HashMap<WayPointDb, TrailDb>()
    /**
     * Per-waypoint cache of the waypoint's nearest location on the navigated trail; a null result
     * is stored too, and the containsKey check keeps it from being recomputed.
     */
    private val routeCache = HashMap<WayPointDb, NearLocation?>()

    override fun initialValue(): NavigationState {
        return EMPTY_STATE
    }

    val state: NavigationState
        get() = (subject as com.jakewharton.rxrelay3.BehaviorRelay<*>).value as NavigationState? ?: EMPTY_STATE

    class RouteResult(
        val waypoint: WayPointDb,
        val trailDistance: Double,
        val straightDistance: Double,
        val locations: List<Icoordinate>,
        val usesTrail: Boolean
    ) {
        /**
         * A trail route counts as in range below 150 and a straight route below 100, both in
         * GeoUtils.distance units.
         */
        fun isWithinRange(): Boolean {
            return if (usesTrail) trailDistance < 150.0 else trailDistance < 100.0
        }
    }

    /**
     * Computes the route first with the direction flag equal to the tracker's near-trail value. If
     * that route's trail distance equals its straight distance, as in the direct fallback, it is
     * returned without trying the other direction. Otherwise the opposite direction is computed
     * too and the shorter trail distance wins, with ties keeping the first route.
     */
    fun findBestRoute(db: WayPointDb, userLocation: GeoPoint): RouteResult {
        val isOnTrail = NavigationTracker.getInstance().currentState().nearTrail
        val offTrailRoute = computeRoute(db, userLocation, isOnTrail)
        if (offTrailRoute.trailDistance == offTrailRoute.straightDistance) {
            return offTrailRoute
        }
        val onTrailRoute = computeRoute(db, userLocation, !isOnTrail)
        return if (offTrailRoute.trailDistance > onTrailRoute.trailDistance) {
            onTrailRoute
        } else {
            offTrailRoute
        }
    }

    /**
     * Builds a route along the navigated trail, walked in the given direction from the user's
     * segment to the waypoint's segment, or else a straight two-point line. The trail is used only
     * when all of these hold: recording is active, the waypoint is at most 170 away, a navigated
     * trail exists and its end is not reached, both trail locations are found, and they lie on
     * different segments.
     */
    private fun computeRoute(
        db: WayPointDb,
        userLocation: GeoPoint,
        forward: Boolean
    ): RouteResult {
        val distance = GeoUtils.distance(userLocation, db.location)
        var iDistance = 0.0
        var cl: NearLocation? = null
        var segBuffers: List<SegmentBuffer>? = null

        // Follow the navigated trail only for nearby waypoints while recording
        if (distance <= 170.0 &&
            RecordingManager.getInstance().getState() == RecordingManager.RecordingState.recording) {
            val hasTrail = NavigationTracker.getInstance().currentState().trail != null

            val trailData: NavigateTrail? = NavigationTracker.getInstance().currentState().trail
            // A trail whose end has been reached yields no waypoint trail location, so the
            // straight route is used.
            val wpTrailLoc = if (!hasTrail || trailData == null || trailData.isEndReached) {
                null
            } else if (routeCache.containsKey(db)) {
                routeCache[db]
            } else {
                db.id
                val newWp = trailData.nearLocation(db.location, 30.0, 1.0)
                routeCache[db] = newWp
                newWp
            }

            if (hasTrail && wpTrailLoc != null && trailData != null) {
                cl = NavigationTracker.getInstance().currentState().nearLocation
                if (cl != null && wpTrailLoc != null) {
                    val borderIndex = cl.segmentIndex
                    val wpIndex = wpTrailLoc.segmentIndex
                    if (borderIndex != wpIndex) {
                        segBuffers = trailData.segmentsFromIndexToIndex(borderIndex, wpIndex, forward)
                        if (segBuffers != null) {
                            iDistance = 0.0
                            for (buf in segBuffers) {
                                iDistance += buf.length
                            }
                        }
                        // The segment lengths are summed with the user's gap to the trail and the
                        // waypoint's gap to its trail location; for example, segments of 200 and
                        // 300, a user 10 from cl and a waypoint 5 from its trail location give
                        // 515.
                        iDistance = iDistance +
                            GeoUtils.distance(userLocation, cl) +
                            GeoUtils.distance(db.location, wpTrailLoc)
                        // The distance from the trail coordinate at the user's segment index to cl
                        // is then added when walking forward and subtracted when walking backward;
                        // with 40 here the example gives 555 forward or 475 backward.
                        val trailPoint = trailData.trail.lazyCoordinates()[cl.segmentIndex]
                        iDistance = if (forward) {
                            iDistance + GeoUtils.distance(trailPoint, cl)
                        } else {
                            iDistance - GeoUtils.distance(trailPoint, cl)
                        }
                    } else {
                        // Both ends lie on the same segment, so no segments are taken and the
                        // route falls back to the straight line.
                        segBuffers = null
                    }
                }
            } else {
                segBuffers = null
                cl = null
            }
        }

        val routeResult: RouteResult
        if (segBuffers != null && cl != null) {
            val locations = ArrayList<Icoordinate>()
            for (buf in segBuffers) {
                locations.addAll(buf.generateLocationsList(forward))
            }
            // The polyline's first point is replaced by the user's trail location cl, then the
            // user's position is put in front and the waypoint appended, giving user, cl, trail
            // points, waypoint.
            locations.removeAt(0)
            locations.add(0, cl)
            locations.add(0, userLocation)
            locations.add(db.location)
            routeResult = RouteResult(db, iDistance, distance, locations, true)
        } else {
            val directArray = AppUtils.arrayListOf(userLocation, db.location)
            routeResult = RouteResult(db, distance, distance, directArray, false)
        }
        return routeResult
    }

    /**
     * Observers receive the empty state first. The maps are cleared before the realm closes, since
     * managed realm objects kept in them become invalid once it closes.
     */
    fun reset() {
        push(EMPTY_STATE)
        disposable?.dispose()
        disposable = null
        trailByWaypoint.clear()
        routeCache.clear()
        realm?.close()
        realm = null
    }

    /**
     * Activating subscribes once to the recording state, ignoring its values and showing errors,
     * and repeated activations reuse that subscription. Deactivating disposes it and resets all
     * navigation state, even if tracking was never active.
     */
    fun setTracking(active: Boolean) {
        if (active) {
            if (trackingJob == null) {
                trackingJob = RecordingManager.getInstance().observeState().subscribe(
                    Functions.emptyConsumer(),
                    ErrorConsumer.SHOW_ERROR
                )
            }
        } else {
            if (trackingJob != null) {
                trackingJob!!.dispose()
            }
            trackingJob = null
            reset()
        }
    }

    /**
     * Prepares waypoint detection when recording continues the trail with the given uuid: opens
     * this navigator's own realm (it is closed by reset, so the caller's realm is not kept) and
     * maps the navigated trails' waypoints.
     */
    fun load(trailUuid: String?, callerRealm: Realm?) {
        if (realm == null || realm!!.isClosed) {
            realm = Realm.getDefaultInstance()
        }
        rebuildTrailIndex()
    }

    /**
     * Rebuilds the waypoint index from scratch and drops cached trail locations too; with no
     * realm, or no recording in it, both maps stay empty.
     */
    fun rebuildTrailIndex() {
        trailByWaypoint.clear()
        routeCache.clear()
        val recording = realm?.where(RecordingTrailDb::class.java)?.findFirst()
        if (realm != null && recording != null) {
            val trails = NavigateTrailRepository.getInstance().listTrails(realm!!)
            val validTrails: MutableList<TrailStyleConfig?> = ArrayList()
            for (trail in trails) {
                // A trail counts when it is valid, its style shows waypoints, it has a waypoint
                // list and its id is not 0.
                if (isTrailValid(trail)) {
                    validTrails.add(trail)
                }
            }
            for (trail in validTrails) {
                val tr = trail!!.trail!!
                val waypoints = tr.waypoints as Iterable<WayPointDb?>
                val filtered = ArrayList<WayPointDb?>()
                for (wp in waypoints) {
                    // Waypoints whose id the recording already lists as detected are left out, so
                    // only pending ones are indexed.
                    val detected = recording.nearWaypointsDetected
                    if (!(detected != null && detected.contains(wp!!.id))) {
                        filtered.add(wp)
                    }
                }
                for (wp in filtered) {
                    trailByWaypoint[wp!!] = tr
                }
            }
        }
        trailByWaypoint.size
    }

    private fun isTrailValid(style: TrailStyleConfig?): Boolean {
        return style != null && style.trail?.isValid == true &&
            style.styleType?.isShowWaypoints == true &&
            style.trail?.waypoints != null && style.trail?.id != 0L
    }

    /**
     * Snapshot published to observers: the target waypoint and its trail, the route distance, the
     * route polyline and whether the route follows the trail; isActive starts false and can only
     * be set after construction.
     */
    class NavigationState(
        @JvmField var waypoint: WayPointDb?,
        @JvmField var trail: TrailDb?,
        @JvmField var distance: Double,
        var locations: List<Icoordinate>?,
        var isOnTrail: Boolean
    ) {
        var isActive: Boolean = false
    }
}
