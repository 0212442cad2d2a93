package app.onboarding2

import app.social.follow.FollowType
import com.veldanix.wikilocandroid.data.model.LoggedUserDb

object OnboardingMappers {
    /**
     * The new-trail notification choices the logged user can turn on: followees for everyone,
     * trail buddies only with premium features.
     */
    @JvmField
    val followTypes = java.util.function.Function<LoggedUserDb, Set<FollowType>> { user ->
        if (user.hasPremiumFeatures()) setOf(FollowType.FOLLOWEES, FollowType.TRAIL_BUDDIES) else setOf(FollowType.FOLLOWEES)
    }
}
