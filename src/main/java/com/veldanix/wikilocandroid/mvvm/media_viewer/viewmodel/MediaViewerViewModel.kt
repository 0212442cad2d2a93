/*
 * Loads the media of a trail, or of one of its waypoints when waypointUuid is given, and publishes
 * the list, load completion and errors through relays. A paging source then fetches details for
 * ranges of loaded images in batches and copies clap counts and clapped state into the stored
 * photos. User actions arrive through showNearbyTrails, clapMedia and clap, which answer on the
 * events stream. mediaDetailsPager must be assigned before onCleared or a logged-user emission,
 * because both clear its pending ranges.
 */
package com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel

import app.base.BaseViewModel
import app.callbacks.MultiHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import app.remote.PhotoRepository
import app.repository.PhotoStore
import app.sync2.LoggedUserProvider
import app.util.AppUtils
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.veldanix.dtomobile.Icoordinate
import com.veldanix.dtomobile.WlSearchLocation
import com.veldanix.dtomobile.request.BatchPhotosData
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.VeldanixConfig
import com.veldanix.wikilocandroid.data.model.WlLocationDb
import com.veldanix.wikilocandroid.data.repository.UserRepository
import app.misc.ImageSizes
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import media.MediaSource
import media.PhotoSource
import app.actions.PagingController
import app.taltaria.TaltaRiaSource
import app.taltaria.TrailUuidMediaSource
import app.taltaria.WaypointMediaSource
import app.taltaria.MediaViewerObserver
import app.taltaria.ErrorHandler
import geo.TrailListDefinition
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * This viewmodel makes the bridge between the media gallery viewer pager and the trail/waypoint details page
 */
class MediaViewerViewModel(
        trailUuid: String,
        waypointUuid: String?,
        val position: Int,
        val allowsClapping: Boolean,
        val isReadOnly: Boolean
) : BaseViewModel() {

    companion object {
        /**
         * Latitude and longitude both 0.0. isValidLocation treats any location equal to this one
         * as missing.
         */
        val emptyLocation: WlLocationDb by lazy {
            WlLocationDb().apply {
                latitude = 0.0
                longitude = 0.0
            }
        }
    }

    /**
     * Sent through eventChannel. Clap carries a null waypointId when the media has no waypoint.
     */
    sealed class Event {
        object LoginRequired : Event()
        class Clap(@JvmField val clapCount: Int, @JvmField val trailId: Long, @JvmField val photoId: Long, @JvmField val waypointId: Long?) : Event()
        object Unavailable : Event()
        class ShowRoute(@JvmField val route: TrailListDefinition) : Event()
    }

    lateinit var mediaDetailsPager: PagingController<MediaSource>
    /**
     * Set when showNearbyTrails or clap is turned away because of login or premium features.
     * Nothing in this class clears it.
     */
    var pendingMedia: MediaSource? = null

    // start the media source according to available fields
    val mediaSource: TaltaRiaSource = if (waypointUuid != null) {
        // A waypoint uuid selects that waypoint's media. Without one, the whole trail's media is
        // loaded.
        WaypointMediaSource(injectionParameter, trailUuid, waypointUuid)
    } else {
        TrailUuidMediaSource(injectionParameter, trailUuid)
    }

    /** The source the viewer deletes its media through. */
    val mediaRepository: TaltaRiaSource get() = mediaSource

    val eventChannel: PublishSubject<Event> = PublishSubject.create()
    val events: Observable<Event> = eventChannel.hide()

    @JvmField val errorSubject: PublishRelay<Throwable> = PublishRelay.create()
    val errors: Observable<Throwable> = errorSubject.hide()

    /**
     * The BehaviorRelay replays the latest list to late subscribers, and mediaFetcher reads its
     * current value.
     */
    @JvmField val mediaSubject: BehaviorRelay<List<MediaSource>> = BehaviorRelay.create()
    val mediaList: Observable<List<MediaSource>> = mediaSubject.hide()

    /**
     * Completes on the first loaded list or errors on a load failure. Being a CompletableSubject,
     * it ignores any later terminal call.
     */
    @JvmField val trailLoadSubject: CompletableSubject = CompletableSubject.create()
    val loadingState: Completable = trailLoadSubject.hide()

    val hasPhotoSelection = waypointUuid != null

    val mediaFetcher = object : PagingController.PagingSource<MediaSource> {
        override fun load(page: PagingController.IndexedPage): Single<PagingController.PageResult<MediaSource>> {
            // Page ranges use an inclusive end. For example, startIndex 0 and endIndex 4 give
            // subList(0, 5), which is five items. An index past the end of the list throws
            // IndexOutOfBoundsException.
            val mediaList = mediaSubject.value
                    ?: throw IllegalStateException("cannot start loading media detail pages until the media collection itself has been fetched")
            val pageMedia = mediaList.subList(page.startIndex, page.endIndex + 1)

            // This check, a missing list and an unknown trail all throw from load itself. Only
            // failures inside the returned Single become PageResult.Error.
            if (pageMedia.any { it.type != MediaSource.MediaType.IMAGE }) {
                throw UnsupportedOperationException("media that's not an image cannot be updated with details")
            }

            val trail = mediaSource.trailPhotos.findByUuid(mediaSource.trailUuid)
            val details = if (trail != null) {
                val photos = pageMedia.map { (it as PhotoSource).photo }
                val photoRepository = get<PhotoRepository>()
                val photoIds = photos.map { it.id }
                val data = BatchPhotosData()
                data.imageSize = ImageSizes.getTrailDetailImageSize()
                // Each Long id is converted to Int for the request.
                data.photoIdList = photoIds.map { it.toInt() }
                photoRepository.loggedService.getBatchPhotos(data)
                        .map { response -> response.photoDetailList.map { detail ->
                            photoRepository.photoMapper.toPhotoDb(detail).also {
                                it.setClapCount(detail.clapCount)
                                it.setClapped(detail.isClapped())
                            } } }
                        .toSingle()
                        .map { result -> updatePhotos(photoIds, photos, result) }
                        .map { updatedPhotos -> toMedia(pageMedia, trail, updatedPhotos) }
            } else {
                null
            }
            if (details == null) {
                throw IllegalArgumentException("cannot get media details of an unknown trail")
            }

            return details
                    .map<PagingController.PageResult<MediaSource>> { media -> PagingController.PageResult.Success(page, media) }
                    .onErrorReturn { error -> PagingController.PageResult.Error(page, error) }
        }
    }

    /**
     * Writes the fetched details into the stored photos, matched by id; a detail list of another
     * size, or a photo without its detail, fails the whole page before anything is written.
     */
    private fun updatePhotos(photoIds: List<Long>, photos: List<PhotoDb>, details: List<PhotoDb>): List<PhotoDb> {
        // Example: ids [7, 9] with details [9, 7] pass and are matched in photo order as 7 then 9.
        // Details [7] for two ids throw here. Details [7, 7] pass this check but throw below,
        // since no detail has id 9.
        if (details.size != photoIds.size) {
            throw IllegalStateException("the returned photo details list size does not match the original photos size")
        }
        val matched = photos.map { photo ->
            details.firstOrNull { it.id == photo.id }
                    ?: throw IllegalStateException("could not find a photo whose detail was requested")
        }
        // Matching is finished before the store is touched, so a missing id throws before any
        // photo is written. Each photo takes the clap count and clapped flag of the matched detail
        // at its own index.
        get<PhotoStore> { parametersOf(injectionParameter) }.forEachIndexed(photos) { index, photo ->
            photo.setClapCount(matched[index].clapCount)
            photo.setClapped(matched[index].isClapped())
        }
        return photos
    }

    /** The page's media again, each with its updated photo. */
    private fun toMedia(pageMedia: List<MediaSource>, trail: TrailDb, updatedPhotos: List<PhotoDb>): List<MediaSource> =
            pageMedia.mapIndexed { index, media ->
                PhotoSource(media.source, updatedPhotos[index].url, mediaSource.canClap(trail, updatedPhotos[index]), updatedPhotos[index])
            }

    val disposables = CompositeDisposable()

    private fun handleMediaFields(result: List<MediaSource>) {
        // The list is published before completion, so an observer of loadingState finds mediaList
        // already holding it.
        mediaSubject.accept(result)
        trailLoadSubject.onComplete()
    }

    private fun handleError(error: Throwable) {
        trailLoadSubject.onError(error)
        errorSubject.accept(error)
    }

    private fun handleUserUpdate() {
        mediaDetailsPager.pendingRanges.clear()
    }

    override fun onCleared() {
        // Disposing ends the load, config and user subscriptions, together with any clap still in
        // progress.
        disposables.dispose()
        mediaDetailsPager.pendingRanges.clear()
        super.onCleared()
    }

    fun isValidLocation(dbLocation: WlLocationDb?) = dbLocation != null && dbLocation != emptyLocation

    fun showNearbyTrails(media: MediaSource) {
        // Logged-out users get LoginRequired and users without premium features get Unavailable.
        // In both cases pendingMedia keeps the media.
        if (LoggedUserProvider.isLoggedIn()) {
            if (LoggedUserProvider.hasPremiumFeatures(injectionParameter.value)) {
                val zoneType = WlSearchLocation.ZoneType.PASS
                // Location priority: the photo's own valid location first, then the waypoint's,
                // then the trail's main location.
                val location: Icoordinate = if (media is PhotoSource && isValidLocation(media.photo.location)) {
                    media.photo.location
                } else if (media.source.waypoint != null && isValidLocation(media.source.waypoint.location)) {
                    media.source.waypoint.location
                } else {
                    media.source.trail.mainLocation
                }

                // The chosen coordinates become a pass-zone search point with radius 250, which is
                // added to a new definition and sent as ShowRoute.
                val definition = TrailListDefinition()
                val searchLocation = WlSearchLocation()
                searchLocation.latitude = location.latitude
                searchLocation.longitude = location.longitude
                searchLocation.radius = 250
                searchLocation.zoneType = zoneType
                if (definition.points == null) {
                    definition.points = ArrayList(1)
                }
                if (WlSearchLocation.ZoneType.START == zoneType) {
                    definition.points.remove(AppUtils.findStartLocation(definition))
                }
                definition.points.add(searchLocation)

                eventChannel.onNext(Event.ShowRoute(definition))
            } else {
                pendingMedia = media
                eventChannel.onNext(Event.Unavailable)
            }
        } else {
            pendingMedia = media
            eventChannel.onNext(Event.LoginRequired)
        }
    }

    fun clapMedia(media: MediaSource) {
        // Only PhotoSource media emit Clap, carrying the photo's current count and its ids. Other
        // media are ignored.
        when (media) {
            is PhotoSource -> eventChannel.onNext(Event.Clap(
                    media.photo.clapCount,
                    media.source.trail.id,
                    media.photo.id,
                    media.source.waypoint?.id
            ))
            else -> Unit
        }
    }

    /**
     * Claps a photo that may be clapped on the server; once counted there, the stored photo shows
     * the clap (count one up, clapped) and the list gets the media again. A failure reaches errors
     * as a ClapFailureException. Logged-out users get LoginRequired, as in showNearbyTrails.
     */
    fun clap(media: MediaSource) {
        if (!LoggedUserProvider.isLoggedIn()) {
            pendingMedia = media
            eventChannel.onNext(Event.LoginRequired)
            return
        }
        // Non-photo media, and photos whose isPrimary is false, stop here without any event.
        val photoSource = (media as? PhotoSource)?.takeIf { it.isPrimary } ?: return
        val photos = get<PhotoRepository>()
        // The server request runs first. Only after it completes, on the main thread, is the
        // stored photo given count plus one and clapped set, for example 12 becoming 13. A
        // PhotoSource is then built with clapping turned off.
        disposables.add(photos.applyPolicy(request = { photos.loggedService.clapPhoto(photoSource.photo.id) }).ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(Single.fromCallable<Any> {
                    get<PhotoStore> { parametersOf(injectionParameter) }.update(photoSource.photo) { setClapCount(getClapCount() + 1); setClapped(true) }
                    PhotoSource(media.source, photoSource.url, false, photoSource.photo)
                })
                .subscribe(MediaViewerObserver(this, 1), MultiHandler(this, media, 4)))
    }

    /**
     * Carries the media whose clap failed together with the underlying error.
     */
    class ClapFailureException(val media: MediaSource?, cause: Throwable) : Exception(cause)

    /**
     * The init block sits after every property it uses, so the relays and disposables exist before
     * the subscriptions start. The load runs at construction, so mediaList and loadingState are
     * fed without any call from the view.
     */
    init {
        // retrieve all media from the source and fill the available gallery
        disposables.add(mediaSource.loadMedia().subscribe({ handleMediaFields(it) }, { handleError(it) }))

        // the detail pager loads pages of the stored config's batch size (the fallback one while
        // none is stored)
        disposables.add(mediaSource.settings.fetchConfig()
                .onErrorReturnItem(VeldanixConfig.DEFAULT)
                .map { it.photoDetailsBatchPageSize }
                .subscribe(MediaViewerObserver(this, 0), ErrorHandler.mediaLogger))

        // refresh the loaded details whenever the logged user is loaded
        disposables.add(get<UserRepository> { parametersOf(injectionParameter) }.observeLoggedUser()
                .map { Unit }
                .subscribe({ handleUserUpdate() }, { }))
    }
}
