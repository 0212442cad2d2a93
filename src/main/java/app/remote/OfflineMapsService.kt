/*
 * Reports which offline maps the user has by wrapping the ids in MapUserHas and running an
 * OfflineMapsSyncCall through applyPolicy with subscribeOnIo set to false.
 */
package app.remote

import api.VeldanixApi
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.dtomobile.request.MapUserHas
import io.reactivex.Maybe

class OfflineMapsService(loggedUserHelper: LoggedUserHelper, val service: VeldanixApi) :
    LoggedRequestHelper(loggedUserHelper) {

    fun syncMapsHas(mapIds: IntArray): Maybe<*> =
        applyPolicy(subscribeOnIo = false, request = OfflineMapsSyncCall(this, MapUserHas(mapIds)))
}
