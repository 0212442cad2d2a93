/*
 * Koin definition that builds an OnboardingManager from two dependencies resolved by type from the
 * scope.
 */
package app.di

import app.onboarding.OnboardingManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ServiceFactory2: (Scope, ParametersHolder) -> OnboardingManager = { scope, parametersHolder -> OnboardingManager(scope.get(),scope.get()) }
