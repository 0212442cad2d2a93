/*
 * Creates the media viewer view model from five caller-supplied parameters.
 */
package app.di

import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are read by position, so callers must pass id, list name, start position and the two
 * flags in this order.
 */
val MediaViewerViewModelFactory: (Scope, ParametersHolder) -> MediaViewerViewModel = { scope, params ->
    val (trailId: String, listName: String, initialPosition: Int, showInteractionOnCurrent: Boolean, canEditCurrent: Boolean) = params
    MediaViewerViewModel(trailId, listName, initialPosition, showInteractionOnCurrent, canEditCurrent)
}
