/*
 * Creates the photo detail view model from caller-supplied ids.
 */
package app.di

import photodetail.PhotoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The local id may be null; it comes third.
 */
val PhotoViewModelFactory: (Scope, ParametersHolder) -> PhotoViewModel = { scope, params ->
    val (userId: Long, trailID: Long, localId: Long?) = params
    PhotoViewModel(userId, trailID, localId)
}
