package app.trail

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/**
 * Keyed by a trail or waypoint uuid: holds the position of the photo the user picked in its
 * gallery, so the gallery can move to it when the screen comes back.
 */
class TrailViewModel(val uuid: String) : ViewModel() {
    private val position: BehaviorRelay<Int> = BehaviorRelay.create()

    /** The picked photo position; a new subscriber gets the last one picked. */
    val galleryPosition: Observable<Int> = position.hide()

    fun selectPhoto(position: Int) {
        this.position.accept(position)
    }

    fun onPhotoClicked(position: Int) {
        selectPhoto(position)
    }
}
