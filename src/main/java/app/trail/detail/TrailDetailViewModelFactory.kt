/*
 * Builds a TrailDetailViewModel bound to one trail UUID when the requested class is
 * TrailDetailViewModel or one of its supertypes. Any other requested class throws
 * IllegalArgumentException.
 */
package app.trail.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TrailDetailViewModelFactory(
    private val trailUuid: String
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(TrailDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return TrailDetailViewModel(trailUuid) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
