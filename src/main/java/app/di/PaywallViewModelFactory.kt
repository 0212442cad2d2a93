/*
 * Builds a PaywallViewModel from a Boolean and a PremiumFeature that the caller passes as
 * injection parameters.
 */
package app.di

import app.paywall.PaywallViewModel
import app.premium.PremiumFeature
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Its third argument is resolved with ViewModelQualifier's parameters, which supply the string
 * "VIEWMODEL".
 */
val PaywallViewModelFactory: (Scope, ParametersHolder) -> PaywallViewModel = { scope, (flag: Boolean, premiumFeature: PremiumFeature) -> PaywallViewModel(flag, premiumFeature, scope.get(parameters = ViewModelQualifier)) }
