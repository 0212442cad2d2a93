/*
 * Subscribes the user to notifications about new trails, choosing the audience from a FollowType.
 */
package app.remote

import app.social.follow.FollowType
import com.veldanix.dtomobile.request.onboarding.NewTrailsNotificationData

internal class NewTrailsNotificationCall(
    private val service: UserRepository2,
    private val option: FollowType
) : () -> io.reactivex.Maybe<Void> {
    override fun invoke() =
        service.loggedService.subscribeNewTrailsNotification(NewTrailsNotificationData().apply {
            // This when is used as an expression, so it must cover every FollowType. A new enum
            // value will not compile until it is mapped here.
            this.option = when (this@NewTrailsNotificationCall.option) {
                FollowType.FOLLOWEES -> NewTrailsNotificationData.Option.FOLLOWEES
                // Trail buddies map to the request's COMPANIONS option.
                FollowType.TRAIL_BUDDIES -> NewTrailsNotificationData.Option.COMPANIONS
                FollowType.NONE -> NewTrailsNotificationData.Option.NONE
            }
        })
}
