/*
 * Sends device metrics and attribution events to the server, choosing the logged or the open API
 * depending on whether a user is signed in. Both methods build their payload first. They then pass
 * a lambda to the inherited applyPolicy with false as its first argument, and drop the response
 * through ignoreElement, so callers see only completion or an error.
 */
package app.remote

import android.os.Build
import api.OpenVeldanixApi
import api.VeldanixApi
import io.reactivex.Completable
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.dtomobile.request.ApiAttribution
import com.veldanix.dtomobile.request.EventPremiumFeature
import com.veldanix.dtomobile.request.MobileAttributionUTM
import com.veldanix.dtomobile.request.metrics.DeviceInfoData

class AnalyticsService(
    loggedUserHelper: LoggedUserHelper,
    private val loggedService: VeldanixApi,
    private val openService: OpenVeldanixApi,
) : LoggedRequestHelper(loggedUserHelper) {

    /**
     * The device string joins manufacturer and model with a space, and the OS string puts the SDK
     * level before the release in parentheses; for example, SDK 33 with release 13 gives Android
     * 33 (13).
     */
    fun sendDeviceMetrics(androidId: String?): Completable {
        val deviceMetrics = DeviceInfoData(
            "${Build.MANUFACTURER} ${Build.MODEL}",
            androidId,
            "Android ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})"
        )
        return applyPolicy(false) {
            // The signed-in check picks the endpoint pair: addDeviceInfo on the logged API, or
            // addDeviceInfoOpen on the open API, and both receive the same metrics object.
            if (isUserLoggedIn()) {
                loggedService.addDeviceInfo(deviceMetrics)
            } else {
                openService.addDeviceInfoOpen(deviceMetrics)
            }
        }.ignoreElement()
    }

    fun sendAttribution(
        androidId: String?,
        lat: Boolean?,
        event: ApiAttribution.EventType,
        timestampMillis: Long,
        facebookId: String?,
        facebookInstalled: Boolean,
        premiumFeature: EventPremiumFeature?,
        sub: String?,
        utm: MobileAttributionUTM?
    ): Completable {
        // Each argument is copied field by field into the attribution object, with androidId
        // stored as the advertising id and sub stored as the product name.
        val attribution = ApiAttribution().apply {
            advertisingId = androidId
            limitAdTracking = lat
            this.event = event
            this.timestampMillis = timestampMillis
            facebookAttributionId = facebookId
            facebookAppInstalled = facebookInstalled
            this.premiumFeature = premiumFeature
            productName = sub
            mobileAttributionUTM = utm
        }
        return applyPolicy(false) {
            if (isUserLoggedIn()) {
                loggedService.sendAttribution(attribution)
            } else {
                openService.sendAttributionOpen(attribution)
            }
        }.ignoreElement()
    }
}
