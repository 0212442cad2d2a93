/*
 * Holds the trail, photo and optional waypoint ids for a photo detail screen. It exposes lazily
 * injected stores and Rx relays for header items and errors.
 */
package photodetail

import app.photoheader.PhotoHeaderItem
import app.repository.PhotoStore
import app.repository.TrailStore
import app.repository.WayPointStore
import app.base.BaseViewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PhotoViewModel(
        val trailId: Long,
        val photoId: Long,
        val waypointId: Long?
) : BaseViewModel() {

    /**
     * Each store is resolved through Koin on first access, with injectionParameter passed as its
     * parameter.
     */
    val trailRepository: TrailStore by inject { parametersOf(injectionParameter) }

    val photoRepository: PhotoStore by inject { parametersOf(injectionParameter) }

    val wayPointRepository: WayPointStore by inject { parametersOf(injectionParameter) }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * A BehaviorRelay replays its latest header item to each new subscriber.
     */
    val photoHeaderRelay = com.jakewharton.rxrelay2.BehaviorRelay.create<PhotoHeaderItem>()

    /**
     * hide() exposes the relay as a plain Observable, so readers cannot push values into it.
     */
    val mediaStream = photoHeaderRelay.hide()

    /**
     * A PublishRelay delivers errors only to current subscribers, with no replay.
     */
    val errorRelay = com.jakewharton.rxrelay2.PublishRelay.create<Throwable>()

    override fun onCleared() {
        // Disposing the composite ends every subscription added to it before the base cleanup
        // runs.
        disposables.dispose()
        super.onCleared()
    }

}
