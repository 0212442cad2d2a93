/*
 * Exposes one waypoint, and whether the logged user owns it, as Rx streams for a screen, and turns
 * a nearby-trail search request into one-shot events. The constructor starts both subscriptions at
 * once and feeds behavior relays, which replay their latest value to late subscribers; lookup
 * failures go to a separate error relay instead. Repositories are resolved lazily through Koin
 * with this view model's injection parameter. Every subscription is collected in one composite,
 * which onCleared disposes.
 */
package com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel

import app.repository.WayPointStore
import app.sync2.LoggedUserProvider
import app.base.BaseViewModel
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.veldanix.dtomobile.WlSearchLocation
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.data.model.WayPointDb
import com.veldanix.wikilocandroid.data.repository.TrailRepository
import com.veldanix.wikilocandroid.data.repository.UserRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import geo.TrailListDefinition
import app.util.AppUtils
import waypoint.WaypointTrailFunction

class WaypointDetailViewModel(
    val waypointId: Long,
    @JvmField val parentTrailId: Long?,
) : BaseViewModel() {
    /**
     * Resolved lazily with this view model's realm; init always uses the waypoint store, and uses
     * the user repository only when a parentTrailId is given.
     */
    val waypointRepository by lazy { get<WayPointStore> { parametersOf(injectionParameter) } }
    /**
     * Exposed as the Lazy itself rather than as a delegate, so the repository is resolved only
     * when a caller reads its value.
     */
    @JvmField
    val trailRepository = lazy { get<TrailRepository> { parametersOf(injectionParameter) } }
    private val userRepository by lazy { get<UserRepository> { parametersOf(injectionParameter) } }

    /**
     * A plain subject does not replay, so events sent while nobody is subscribed are lost; events
     * hides it so consumers can only observe.
     */
    @JvmField val eventChannel = PublishSubject.create<WaypointEvent>()
    val events = eventChannel.hide()

    /**
     * Holds the latest waypoint; searchNearbyTrails reads its current value, so a search does
     * nothing until the lookup has emitted.
     */
    private val waypointSubject = BehaviorRelay.create<WayPointDb>()
    val waypoint = waypointSubject.hide()

    private val ownerSubject = BehaviorRelay.create<Boolean>()
    val isOwner = ownerSubject.hide()

    /**
     * Relays never terminate, so several lookup failures can be reported over the view model's
     * life.
     */
    @JvmField val errorSubject = PublishRelay.create<Throwable>()
    val errors = errorSubject.hide()

    @JvmField val disposables = CompositeDisposable()

    init {
        // The error is reported only when the store returns null for this id; otherwise each
        // emission of the waypoint's flowable goes into the relay.
        waypointRepository.findWayPointById(waypointId)
            ?.asFlowable<WayPointDb>()
            ?.toObservable()
            ?.subscribe(waypointSubject)
            ?.addTo(disposables)
            ?: errorSubject.accept(WaypointNotFoundException(waypointId))

        // Without a parentTrailId, isOwner is false at once; otherwise it follows the logged user
        // through WaypointTrailFunction.
        parentTrailId?.let { id ->
            userRepository.observeLoggedUser()
                .flatMap(WaypointTrailFunction(this, id) as io.reactivex.functions.Function<java.util.Optional<com.veldanix.wikilocandroid.data.model.LoggedUserDb>, io.reactivex.SingleSource<Boolean>>)
                .subscribe(ownerSubject)
                .addTo(disposables)
        } ?: ownerSubject.accept(false)
    }
    override fun onCleared() {
        // Disposing here stops the waypoint and owner subscriptions started in init, so they do
        // not outlive the view model.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Reads the waypoint again from the store, e.g. after it was edited; a waypoint that is gone
     * reports WaypointNotFoundException on errors.
     */
    fun refresh() {
        waypointRepository.findWayPointById(waypointId)
            ?.let { waypointSubject.accept(it) }
            ?: errorSubject.accept(WaypointNotFoundException(waypointId))
    }

    fun searchNearbyTrails() {
        when {
            // Checks run in order: a logged-out user gets LoginRequired, a logged-in user without
            // premium features gets NotReady, and only then is a search built.
            !LoggedUserProvider.isLoggedIn() -> {
                eventChannel.onNext(WaypointEvent.LoginRequired)
            }
            !LoggedUserProvider.hasPremiumFeatures(injectionParameter.value) -> {
                eventChannel.onNext(WaypointEvent.NotReady)
            }
            else -> {
                // With no waypoint loaded yet, the call returns without emitting any event.
                val waypoint = waypointSubject.value ?: return
                val zoneType = WlSearchLocation.ZoneType.PASS
                val location = waypoint.location
                val definition = TrailListDefinition()
                val searchLocation = WlSearchLocation()
                searchLocation.setLatitude(location.latitude)
                searchLocation.setLongitude(location.longitude)
                // The search is a PASS zone with radius 250 around the waypoint's latitude and
                // longitude.
                searchLocation.setRadius(250)
                searchLocation.setZoneType(zoneType)
                // A new definition may have no point list, so one is created before the search
                // location is added.
                if (definition.points == null) {
                    definition.points = ArrayList(1)
                }
                if (WlSearchLocation.ZoneType.START == zoneType) {
                    definition.points.remove(AppUtils.findStartLocation(definition))
                }
                definition.points.add(searchLocation)
                // The definition is handed to subscribers of events; this view model runs no
                // search itself.
                eventChannel.onNext(WaypointEvent.SearchRequest(definition))
            }
        }
    }

    class WaypointNotFoundException(id: Long) : IllegalArgumentException("no waypoint was found with id=$id")

    sealed class WaypointEvent {
        object NotReady : WaypointEvent()
        object LoginRequired : WaypointEvent()

        class SearchRequest(val search: TrailListDefinition) : WaypointEvent()
        class WaypointWithTrail(val waypoint: WayPointDb, val trail: TrailDb?) : WaypointEvent()
    }
}
