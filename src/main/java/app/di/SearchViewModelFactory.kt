package app.di

import app.follow.UserFollowViewModel
import app.onboarding.OnboardingManager

internal object SearchViewModelFactory : Function2<go.a_2, do_.a_2, Any> {
    override fun invoke(scope: go.a_2, params: do_.a_2): Any {
        val p0 = scope.a(b0.v_2::class, null, null) as b0.v_2
        val p1 = scope.a(OnboardingManager::class, null, null) as OnboardingManager
        // Despite the file name, this builds UserFollowViewModel from b0.v_2 and the onboarding
        // singleton.
        return UserFollowViewModel(p0, p1)
    }
}
