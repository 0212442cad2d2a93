/*
 * Creates the trail screen view model from a numeric trail id.
 */
package app.di

import app.trail2.TrailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The first parameter must be a Long.
 */
val LongIdViewModelFactory: (Scope, ParametersHolder) -> TrailViewModel = { scope, params ->
    val (trailId: Long) = params
    TrailViewModel(trailId)
}
