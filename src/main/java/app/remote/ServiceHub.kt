/*
 * Holds both the logged and the open API plus a mapper set, and is passed into many call objects
 * that pick an API from it. Its own method turns an impression source into the server's source
 * constant. It then runs a SetOrgsToTrackCall through the inherited applyPolicy and drops the
 * response.
 */
package app.remote

import api.OpenVeldanixApi
import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.dtomobile.request.OrgsToTrack
import com.veldanix.dtomobile.utils.OrgConstants
import com.veldanix.wikilocandroid.data.model.OrgImpressionSource
import io.reactivex.Completable
import mappers.MapperSet

class ServiceHub internal constructor(
    loggedUserHelper: LoggedUserHelper,
    internal val mapper: MapperSet,
    val loggedService: VeldanixApi,
    val openService: OpenVeldanixApi
) : LoggedRequestHelper(loggedUserHelper) {

    /** Sends the impressions of these orgs, seen from this source. */
    fun storeOrgImpressions(orgIds: List<Int>, source: OrgImpressionSource): Completable {
        val orgsToTrack = OrgsToTrack()
        // The when has no else and is used as a value, so it must cover every OrgImpressionSource;
        // a new source value will not compile until it is mapped here.
        orgsToTrack.source = when (source) {
            OrgImpressionSource.TRAIL_SEARCH -> OrgConstants.Source.FIND
            OrgImpressionSource.ORGS_LIST -> OrgConstants.Source.LIST
        }
        orgsToTrack.orgIds = orgIds
        return applyPolicy(request = SetOrgsToTrackCall(this, orgsToTrack)).ignoreElement()
    }
}
