/*
 * Creates the send-to-GPS view model from a text trail id.
 */
package app.di

import export.SendToGpsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The first parameter must be a String.
 */
val TextArgViewModelFactory: (Scope, ParametersHolder) -> SendToGpsViewModel = { scope, params ->
    val (trailId: String) = params
    SendToGpsViewModel(trailId)
}
