package app.remote

import api.OpenVeldanixApi
import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper
import analytics.TimedStringProvider
import com.veldanix.dtomobile.request.TrailEditData
import com.veldanix.dtomobile.request.TrailFollow
import com.veldanix.wikilocandroid.data.model.FollowedTrail
import com.veldanix.wikilocandroid.data.model.TrailAttribution
import com.veldanix.wikilocandroid.data.model.TrailDb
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
     * Runs on the caller's scheduler with error management on; retry keeps its default.
     */
    fun editTrail(trail: TrailDb): io.reactivex.Completable {
        val s = TrailEditData()
        s.activityId = trail.activityTypeId
        s.difficulty = trail.difficulty
        s.name = trail.name
        s.description = trail.description
        // A missing ownDataLastEdition falls back to the current time in epoch milliseconds.
        s.dateEdit = trail.ownDataLastEdition?.toLong() ?: System.currentTimeMillis()
        s.privacy = trail.privacyLevel.value
        return this.applyPolicy(subscribeOnIo = false, manageErrors = true) {
            loggedService.editTrail(trail.id, s)
        }.ignoreElement()
    }

    /**
     * Mutates the passed follow object and returns that same instance.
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
        // originalUuid takes precedence; uuid is used only when it is null.
        follow.transactionId = trail.originalUuid ?: trail.uuid
        follow.spaId = trail.trailId
        // Attribution fields are set only when attribution exists and is still within the
        // configured expiration. Otherwise they keep their prior values.
        if (attribution != null && attribution.canAttributeTrail(config.trailAttributionExpirationMilliseconds)) {
            follow.hashGAC = attribution.hashGAC
            follow.fullUrlGAC = attribution.fullUrlGAC
            // This becomes null when utmParams is absent, overwriting any earlier campaignId.
            follow.campaignId = attribution.utmParams?.utmContent
        }

        return follow
    }
}
