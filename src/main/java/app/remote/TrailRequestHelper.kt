/*
 * Helper for trail operations: editing, uploading, fetching detail, building follow records and
 * converting detail into a local TrailDb. Every network operation goes through applyPolicy from
 * the base. editTrail and uploadTrail run on the caller's scheduler with managed errors.
 * getTrailDetail uses the defaults, including io scheduling. The mappers in trailMapper turn
 * nested DTOs into database objects.
 */
package app.remote

import api.OpenVeldanixApi
import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper
import analytics.TimedStringProvider
import com.veldanix.dtomobile.TrailDetail
import com.veldanix.dtomobile.request.SpaDetailData
import com.veldanix.dtomobile.request.TrailEditData
import com.veldanix.dtomobile.request.TrailFollow
import com.veldanix.wikilocandroid.data.model.FollowedTrail
import com.veldanix.wikilocandroid.data.model.TrailAttribution
import com.veldanix.dtomobile.request.TrailData
import com.veldanix.dtomobile.responses.CreateTrailResponse
import com.veldanix.wikilocandroid.data.model.NewEntity
import com.veldanix.wikilocandroid.data.model.NewTrail
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.WayPointDb
import io.realm.RealmList
import io.reactivex.Maybe
import io.reactivex.Single
import com.veldanix.wikilocandroid.data.model.VeldanixConfig
import mappers.MapperSet
import mappers.TrailMapper

class TrailRequestHelper internal constructor(
    loggedUserHelper: LoggedUserHelper,
    internal val trailMapper: MapperSet,
    val newEntityMapper: TrailMapper,
    val uniqueInstallationHelper: TimedStringProvider,
    val loggedService: VeldanixApi,
    val openService: OpenVeldanixApi
) : LoggedRequestHelper(loggedUserHelper) {

    /**
     * Copies the editable fields into TrailEditData and sends them. ignoreElement leaves only
     * completion or error, and retry stays at its default of true.
     */
    fun editTrail(trail: TrailDb): io.reactivex.Completable {
        val editData = TrailEditData()
        editData.activityId = trail.activityTypeId
        editData.difficulty = trail.difficulty
        editData.name = trail.name
        editData.description = trail.description
        // When the trail has no recorded own edit time, the current clock time is sent instead.
        editData.dateEdit = trail.ownDataLastEdition?.toLong() ?: System.currentTimeMillis()
        editData.privacy = trail.privacyLevel.value
        return this.applyPolicy(subscribeOnIo = false, manageErrors = true) {
            loggedService.editTrail(trail.id, editData)
        }.ignoreElement()
    }

    /**
     * Fills the given follow object in place and returns that same instance.
     */
    fun applyAttribution(
        follow: TrailFollow,
        trail: FollowedTrail,
        attribution: TrailAttribution?,
        config: VeldanixConfig,
        timeStamp: String
    ): TrailFollow {
        follow.followPercent = trail.followedPercent
        follow.mid = timeStamp
        follow.timeStamp = trail.utcTimestamp
        // The original uuid wins when present. Otherwise the trail's own uuid is used.
        follow.transactionId = trail.originalUuid ?: trail.uuid
        follow.spaId = trail.trailId
        // The attribution fields are written only when an attribution exists and canAttributeTrail
        // accepts the configured expiration. In every other case they keep whatever values the
        // follow already had.
        if (attribution != null && attribution.canAttributeTrail(config.trailAttributionExpirationMilliseconds)) {
            follow.hashGAC = attribution.hashGAC
            follow.fullUrlGAC = attribution.fullUrlGAC
            // campaignId becomes null when the attribution has no utm parameters.
            follow.campaignId = attribution.utmParams?.utmContent
        }

        return follow
    }

    /**
     * Creates the trail on the server from the stored trail, with the attributions of the trails
     * it followed, and gives the server's ids for the trail and its waypoints.
     */
    @Suppress("UNCHECKED_CAST")
    fun uploadTrail(
        trail: TrailDb,
        followedTrailsAttributionData: Map<Long, TrailAttribution?>,
        config: VeldanixConfig
    ): Single<NewTrail> =
        Single.fromCallable(TrailUploadCallable(this, trail, followedTrailsAttributionData, config))
            .flatMapMaybe { trailData ->
                applyPolicy(subscribeOnIo = false, manageErrors = true, request = CreateTrailCall(this, trailData as TrailData)) as Maybe<CreateTrailResponse>
            }
            .map { response -> NewTrail(response.id, response.prettyUrl, response.waypointsIds?.map { NewEntity(it.id) } ?: emptyList()) }
            .toSingle()

    /**
     * The trail's detail from the logged API when a user is logged in, from the open API
     * otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    fun getTrailDetail(trailId: Long, data: SpaDetailData): Maybe<TrailDetail> =
        applyPolicy {
            // applyPolicy invokes this lambda at once, so login is checked when getTrailDetail is
            // called, not when it is subscribed.
            if (isUserLoggedIn()) loggedService.getTrailDetail(trailId, data)
            else openService.getTrailDetailOpen(trailId, data)
        } as Maybe<TrailDetail>

    /** An unmanaged TrailDb holding the detail, flagged as detailed. */
    fun toTrailDb(detail: TrailDetail): TrailDb = TrailDb().apply {
        id = detail.id
        name = detail.name
        url = detail.url
        mainPhotoUrl = detail.mainPhotoUrl
        // The author is set only when the detail has one. Otherwise the TrailDb keeps its default
        // author.
        detail.author?.let { author = trailMapper.userMapper.toBasicUserDb(it) }
        distance = detail.distance
        difficulty = detail.difficulty
        accumulatedElevation = detail.accumulatedElevation
        accumulatedElevationDown = detail.accumulatedElevationDown
        maxAltitude = detail.maxAltitude
        minAltitude = detail.minAltitude
        activityTypeId = detail.activityTypeId
        detail.startCoordinate?.let { startCoordinate = trailMapper.locationMapper.toLocationDb(it) }
        setFavorite(detail.isFavorite)
        trailRank = detail.trailRank
        rating = detail.rating
        privacy = detail.privacy
        setPrivateTrail(detail.isPrivateTrail)
        // A null photo or waypoint list yields an empty RealmList rather than null.
        photos = RealmList<PhotoDb>().apply { detail.photos?.forEach { add(trailMapper.photoMapper.toPhotoDb(it)) } }
        waypoints = RealmList<WayPointDb>().apply { detail.waypoints?.forEach { add(trailMapper.waypointMapper.toWayPointDb(it)) } }
        // matesCount and clapCount keep the TrailDb defaults when the detail leaves them null.
        detail.matesCount?.let { matesCount = it }
        geometry = detail.geometry
        totalTime = detail.totalTime
        movingTime = detail.movingTime
        setClosed(detail.isClosed)
        date = detail.date
        description = detail.description
        descriptionTranslated = detail.descriptionTranslated
        commentCount = detail.commentCount
        reviewCount = detail.reviewCount
        nearestPlace = detail.nearestPlace
        detail.clapCount?.let { clapCount = it }
        setClapped(detail.isClapped)
        setFlagDetail(true)
    }
}
