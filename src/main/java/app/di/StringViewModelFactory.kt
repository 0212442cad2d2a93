/*
 * Creates the trail view model from a text trail id.
 */
package app.di

import app.trail.TrailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The first parameter must be a String.
 */
val StringViewModelFactory: (Scope, ParametersHolder) -> TrailViewModel = { scope, params ->
    val (trailId: String) = params
    TrailViewModel(trailId)
}
