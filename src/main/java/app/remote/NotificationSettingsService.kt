/*
 * Translates the app's notification settings model into the API's UserNotificationSettings and
 * uploads it. The whole translation runs inside the lambda given to the inherited applyPolicy. The
 * response is then dropped through ignoreElement, so callers see only completion or failure.
 */
package app.remote

import api.VeldanixApi
import io.reactivex.Completable
import app.notification.AdditionalNotificationEvent
import app.notification.NotificationEvent
import app.notification.NotificationSettings
import app.trail.callbacks.LoggedUserHelper
import com.veldanix.dtomobile.UserNotificationSettings

class NotificationSettingsService(loggedUserHelper: LoggedUserHelper, val service: VeldanixApi) :
    LoggedRequestHelper(loggedUserHelper) {

    fun updateNotificationSettings(notificationSettings: NotificationSettings): Completable {
        return applyPolicy {
            val toSend = UserNotificationSettings()
            // Each per-event setting passes both its email and mobile flags to the matching
            // setter. Events without a case here fall to the empty else and leave nothing in the
            // request. If an event appears twice, the later entry's values are the ones set last.
            for (setting in notificationSettings.notificationSettings) {
                when (setting.event) {
                    NotificationEvent.NEW_FOLLOWER ->
                        toSend.setUserFollowedYouValues(setting.isEmailEnabled, setting.isMobileEnabled)
                    NotificationEvent.TRAIL_UPLOADED ->
                        toSend.setTrailAddedValues(setting.isEmailEnabled, setting.isMobileEnabled)
                    NotificationEvent.ASK_FOR_REVIEW ->
                        toSend.setTrailSuggestReviewValues(setting.isEmailEnabled, setting.isMobileEnabled)
                    NotificationEvent.TRAIL_COMMENTED_OR_REVIEWED ->
                        toSend.setTrailCommentedOrReviewedValues(setting.isEmailEnabled, setting.isMobileEnabled)
                    NotificationEvent.TRAIL_OR_PHOTO_CLAPPED ->
                        toSend.setClapReceivedValues(setting.isEmailEnabled, setting.isMobileEnabled)
                    NotificationEvent.TRAILS_FROM_FOLLOWING ->
                        toSend.setTrailsFromFollowingUsersValues(setting.isEmailEnabled, setting.isMobileEnabled)
                    else -> {}
                }
            }
            // The email-only list may be null, and then this loop is skipped. For the three
            // handled events only the email flag is passed, and any other event is ignored.
            notificationSettings.emailOnlyNotificationSettings?.forEach {
                when (it.event) {
                    AdditionalNotificationEvent.VELDANIX_NEWS -> toSend.setVeldanixNewsValues(it.isEmailEnabled)
                    AdditionalNotificationEvent.NEARBY_TRAILS -> toSend.setTrailsNearbyValues(it.isEmailEnabled)
                    AdditionalNotificationEvent.COMPANION_ADDED -> toSend.setCompanionAddedValues(it.isEmailEnabled)
                    else -> {}
                }
            }
            // The mute-until time is copied as given after both loops, and the filled object is
            // the only payload sent.
            toSend.setMuteNotificationsUntilMillis(notificationSettings.mobileNotificationsMutedUntilMillis)
            service.updateNotificationSettings(toSend)
        }.ignoreElement()
    }

}
