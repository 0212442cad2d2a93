package com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel

import account.AccountUtils
import api.request
import base.BaseViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.veldanix.dtomobile.Icoordinate
import com.veldanix.dtomobile.WlSearchLocation
import com.veldanix.dtomobile.request.BatchPhotosData
import com.veldanix.wikilocandroid.data.model.WlLocationDb
import app.misc.ImageSizes
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import media.MediaImage
import media.MediaSource
import paging.MediaDetailsPager
import app.taltaria.TaltaRiaSource
import app.taltaria.TrailUuidMediaSource
import app.taltaria.WaypointMediaSource
import geo.TrailListDefinition
import trailsearch.startPoint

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
         * isValidLocation treats a location equal to this 0,0 value as missing.
         */
        val emptyLocation: WlLocationDb by lazy {
            WlLocationDb().apply {
                latitude = 0.0
                longitude = 0.0
            }
        }
    }

    sealed class Event {
        object LoginRequired : Event()
        class Clap(val clapCount: Int, val trailId: Long, val photoId: Long, val waypointId: Long?) : Event()
        object Unavailable : Event()
        class ShowRoute(val route: TrailListDefinition) : Event()
    }

    lateinit var mediaDetailsPager: MediaDetailsPager<MediaSource>
    var pendingMedia: MediaSource? = null

    // start the media source according to available fields
    val mediaSource: TaltaRiaSource = if (waypointUuid != null) {
        // A waypoint uuid scopes the media to that waypoint; hasPhotoSelection follows the same
        // condition.
        WaypointMediaSource(realmProvider, trailUuid, waypointUuid)
    } else {
        TrailUuidMediaSource(realmProvider, trailUuid)
    }

    val eventChannel: PublishSubject<Event> = PublishSubject.create()
    val events: Observable<Event> = eventChannel.hide()

    val errorSubject: PublishRelay<Throwable> = PublishRelay.create()
    val errors: Observable<Throwable> = errorSubject.hide()

    val mediaSubject: BehaviorRelay<List<MediaSource>> = BehaviorRelay.create()
    val mediaList: Observable<List<MediaSource>> = mediaSubject.hide()

    val trailLoadSubject: CompletableSubject = CompletableSubject.create()
    val loadingState: Completable = trailLoadSubject.hide()

    val hasPhotoSelection = waypointUuid != null

    /**
     * Pages are inclusive index ranges into the loaded media list. For example, firstIndex 0 and
     * lastIndex 9 take subList(0, 10), which is 10 items. A missing list, any non-image item or an
     * unknown trail throws synchronously. Request and update errors become a failure result
     * instead.
     */
    val mediaFetcher = object : MediaDetailsPager.PageLoader<MediaSource> {
        override fun onLoadPage(page: MediaDetailsPager.IndexedPage): Single<MediaDetailsPager.PageResult<MediaSource>> {
            val mediaList = mediaSubject.value
                    ?: throw IllegalStateException("cannot start loading media detail pages until the media collection itself has been fetched")
            val pageMedia = mediaList.subList(page.firstIndex, page.lastIndex + 1)

            if (pageMedia.any { it.type != MediaSource.MediaType.IMAGE }) {
                throw UnsupportedOperationException("media that's not an image cannot be updated with details")
            }

            val trail = mediaSource.trailDao().findByUuid(mediaSource.trailUuid)
            val details = if (trail != null) {
                val photos = pageMedia.map { (it as MediaImage).photo }
                val photoRepository = mediaSource.photoRepository
                val photoIds = photos.map { it.id }
                val api = photoRepository.api
                val data = BatchPhotosData()
                data.imageSize = ImageSizes.getImageSize()
                data.photoIdList = photoIds.map { it.toInt() }
                api.request { api.service.getBatchPhotos(data) }
                        .map { response -> api.unwrap(response) }
                        .toSingle()
                        .map { result -> photoRepository.updatePhotos(photoIds, photos, result) }
                        .map { updatedPhotos -> mediaSource.toMedia(pageMedia, trail, updatedPhotos) }
            } else {
                null
            }
            if (details == null) {
                throw IllegalArgumentException("cannot get media details of an unknown trail")
            }

            // Errors are turned into a per-page failure, so the pager receives an outcome for
            // every page rather than a terminated stream.
            return details
                    .map { media -> MediaDetailsPager.PageResult.success(page, media) }
                    .onErrorReturn { error -> MediaDetailsPager.PageResult.failure(page, error) }
        }
    }

    val disposables = CompositeDisposable()

    /**
     * The list is published before loadingState completes, so anyone reacting to completion can
     * already read mediaSubject.
     */
    private fun handleMediaFields(result: List<MediaSource>) {
        mediaSubject.accept(result)
        trailLoadSubject.onComplete()
    }

    /**
     * A load error both fails loadingState and is emitted on errors. CompletableSubject is
     * terminal, so only the first completion or error counts.
     */
    private fun handleError(error: Throwable) {
        trailLoadSubject.onError(error)
        errorSubject.accept(error)
    }

    private fun handleUserUpdate() {
        // Cached detail pages are dropped so they are fetched again once the logged user is
        // loaded.
        mediaDetailsPager.pageCache.clear()
    }

    override fun onCleared() {
        // Subscriptions are disposed before the cache is cleared, so no pending page result
        // refills it.
        disposables.dispose()
        mediaDetailsPager.pageCache.clear()
        super.onCleared()
    }

    fun isValidLocation(dbLocation: WlLocationDb?) = dbLocation != null && dbLocation != emptyLocation

    /**
     * Searches within radius 250 around the photo location, else the waypoint location, else the
     * trail's main location. Logged-out users get LoginRequired and non-premium users get
     * Unavailable; in both cases the media is kept in pendingMedia.
     */
    fun showNearbyTrails(media: MediaSource) {
        if (AccountUtils.isLoggedIn()) {
            if (AccountUtils.isPremium(realmProvider.value)) {
                val zoneType = WlSearchLocation.ZoneType.PASS
                val location: Icoordinate = if (media is MediaImage && isValidLocation(media.photo.location)) {
                    media.photo.location
                } else if (media.source.waypoint != null && isValidLocation(media.source.waypoint.location)) {
                    media.source.waypoint.location
                } else {
                    media.source.trail.mainLocation
                }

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
                    definition.points.remove(definition.startPoint())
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

    /**
     * Only image media produces a Clap event; anything else is ignored.
     */
    fun clapMedia(media: MediaSource) {
        when (media) {
            is MediaImage -> eventChannel.onNext(Event.Clap(
                    media.photo.clapCount,
                    media.source.trail.id,
                    media.photo.id,
                    media.source.waypoint?.id
            ))
            else -> Unit
        }
    }

    class ClapFailureException(val media: MediaSource?, cause: Throwable) : Exception(cause)

    init {
        // retrieve all media from the source and fill the available gallery
        disposables.add(mediaSource.loadMedia().subscribe({ handleMediaFields(it) }, { handleError(it) }))

        // refresh the loaded details whenever the logged user is loaded
        disposables.add(mediaSource.userRepository.loadLoggedUser()
                .map { Unit }
                .subscribe({ handleUserUpdate() }, { }))
    }
}
