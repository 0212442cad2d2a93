/*
 * Event types with ids 1 to 6, each tied to a label string resource; AdditionalNotificationEvent
 * continues at 7, so the two id ranges sharing IdentifiedNotificationEvent do not overlap.
 */
package app.notification

import com.veldanix.wikilocandroid.R

enum class NotificationEvent(override val id: Int, val titleId: Int) : IdentifiedNotificationEvent {
    NEW_FOLLOWER(1, R.string.notificationSettings_eventLabel_newFollower),
    TRAIL_COMMENTED_OR_REVIEWED(2, R.string.notificationSettings_eventLabel_trailCommentedOrReviewed),
    TRAIL_UPLOADED(3, R.string.notificationSettings_eventLabel_trailUploaded),
    ASK_FOR_REVIEW(4, R.string.notificationSettings_eventLabel_askForReview),
    TRAIL_OR_PHOTO_CLAPPED(5, R.string.notificationSettings_eventLabel_trailPhotoClapped),
    TRAILS_FROM_FOLLOWING(6, R.string.notificationSettings_eventLabel_trailsFromFollowingUsers);
}
