package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.follow.UserFollowViewModel
import app.onboarding.OnboardingManager

internal object SearchViewModelFactory : Function2<Scope, ParametersHolder, UserFollowViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserFollowViewModel {
        val p0 = scope.get<b0.v_2>()
        val p1 = scope.get<OnboardingManager>()
        // Despite the file name, this builds UserFollowViewModel from b0.v_2 and the onboarding
        // singleton.
        return UserFollowViewModel(p0, p1)
    }
}
