package photodetail

import app.photoheader.PhotoHeaderItem
import app.repository.PhotoStore
import app.repository.TrailStore
import app.repository.WayPointStore
import app.viewmodel.BaseViewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * trailId is nullable, so a photo can be loaded without a trail.
 */
class PhotoViewModel(
        val photoId: Long,
        val authorId: Long,
        val trailId: Long?
) : BaseViewModel() {

    /**
     * Stores are injected lazily and scoped through scopeOwner.
     */
    private val trailService: TrailStore by inject { parametersOf(scopeOwner) }

    private val photoRepository: PhotoStore by inject { parametersOf(scopeOwner) }

    private val userRepository: WayPointStore by inject { parametersOf(scopeOwner) }

    private val disposables = gi.a_2()

    private val mediaSubject = xb.b_2<PhotoHeaderItem>()

    val mediaStream = ri.y(mediaSubject)

    val errorSubject = xb.c_2<Throwable>()

    fun getPhotoRepository(): PhotoStore = photoRepository

    /**
     * Disposal runs before super.onCleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

}
