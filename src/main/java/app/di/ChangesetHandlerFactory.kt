package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import androidx.core.app.NotificationManagerCompat
import userfollow.ChangesetHandler
import app.onboarding.OnboardingManager

internal object ChangesetHandlerFactory : Function2<Scope, ParametersHolder, ChangesetHandler> {
    override fun invoke(scope: Scope, params: ParametersHolder): ChangesetHandler {
        val notificationManager = scope.get<NotificationManagerCompat>()
        val onboardingManager = scope.get<OnboardingManager>()
        // This builds the follow view model (ChangesetHandler) from the
        // notification manager and the onboarding singleton.
        return ChangesetHandler(notificationManager, onboardingManager)
    }
}
