/*
 * Keeps the current navigation state in a BehaviorProcessor that starts at the nothing state.
 * getInstance subscribes to the combined recording-state and smoothed-location stream and attaches
 * a StateListener through observeState. Each fix taken while recording is neither stopped nor
 * paused is resolved by LocationResolver, which calls locate to enter a trail. Trail map styles
 * change through updateRepresentation, which also queues a directionUpdated change.
 */
package app.navigate;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;
import com.veldanix.wikilocandroid.view.maps.MapControl;

import app.oblarel.RealmHelper;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.recording.RecordingMessage;

import geo.GeoPoint;

import geo.GeoUtils;

import io.realm.Realm;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Matches the recorded locations against the trails added for navigation.
 */
public final class NavigationTracker {
    // singleton
    public static NavigationTracker instance;
    // holds the latest navigation state
    public BehaviorProcessor<NavigateInfo> state;

    public static NavigationTracker getInstance(){
        if (instance == null){
            instance = new NavigationTracker();
            // state must exist before subscribeLocation and observeState read it; createDefault
            // makes currentState return the nothing state from the start.
            instance.state = BehaviorProcessor.createDefault(NavigateInfo.getNothing());
            instance.subscribeLocation();
            instance.observeState()
                    .subscribe(
                            new StateListener(instance),
                            new ErrorReporter()
                    );
        }
        return instance;
    }


    /**
     * Returns an entry state when the fix is within 10 m of trail, and null otherwise. An already
     * entered trail is re-matched within 20 m and resumes its stored direction. A first entry
     * stores the start index and direction through transactions. regeneration only chooses enter
     * over backOnTrail when re-entering.
     */
    public final NavigateInfo locate(GeoPoint coordinate, NavigateTrail trail, boolean regeneration, Realm realm) {
        NearLocation nearLocation = trail.nearLocation(coordinate, 10.0);

        if (nearLocation != null){
            final int startIndex;
            boolean followingBackwards;

            RecordingMessage retval;
            if (trail.getFirstFollowedIndex()>=0){ // already in trail
                nearLocation = trail.nearLocation(coordinate, 20.0);
                // continue in that direction
                followingBackwards = trail.getLastFollowingDirection()==-1;
                retval = regeneration ? RecordingMessage.enter : RecordingMessage.backOnTrail;
            } else {
                // A closed trail snaps to its first coordinate when the fix is under 30 m away;
                // for example, 25 m gives segment 0. The initial distance exceeds the threshold,
                // so no snap happens unless a distance is computed.
                if (trail.getTrail().isClosed()){
                    double distance = 99990.;
                    WlLocation start = (WlLocation) trail.getTrail().lazyCoordinates().get(0);
                    if (trail.getTrail().lazyCoordinates().size() > 0)
                        distance = GeoUtils.distance(start, coordinate);
                    if (distance < 30.0)
                        nearLocation = new NearLocation(start, distance, 0);
                }
                // set index for entering in the trail
                startIndex = nearLocation.segmentIndex;
                realm.executeTransaction(new StartIndexTransaction(trail, startIndex));

                // backwards when the end of an open trail is nearer than its start
                followingBackwards = !trail.getTrail().isClosed()
                        && GeoUtils.distance(coordinate, trail.getTrail().getStartCoordinate())
                        > GeoUtils.distance(coordinate, trail.getTrail().getLastLocation());
                realm.executeTransaction(new FollowingDirectionTransaction(trail, followingBackwards));
                if (followingBackwards)
                    retval = RecordingMessage.enterBackwards;
                else
                    retval = RecordingMessage.enter;
            }
            NavigateInfo navigateInfo = new NavigateInfo(trail, nearLocation.segmentIndex, nearLocation, nearLocation.segmentIndex, nearLocation.distance, 30.0, followingBackwards, false);
            navigateInfo.status = retval;
            return navigateInfo;
        } else return null;
    }
    public final Flowable<NavigateInfo> observeState() {
        // Equal consecutive states are dropped, only the newest is kept under backpressure, and
        // delivery happens on the Android main thread. hide stops callers from reaching the
        // processor.
        Flowable<NavigateInfo> navigationInfo = state.distinctUntilChanged();
        Flowable<NavigateInfo> result =
                navigationInfo.onBackpressureLatest()
                        .observeOn(AndroidSchedulers.mainThread());
        return result.hide();
    }


    public final void subscribeLocation() {
        // combineLatest emits only after both streams have emitted, then on each new value of
        // either, paired with the other's latest.
        Flowable mixedObservable =
                Flowable.combineLatest(
                        RecordingManager.getInstance().observeState(),
                        LocationRecorder.observeSmoothedLocations(),
                        new LocationZipper(this));

        mixedObservable.onBackpressureLatest()
                .subscribe(
                new io.reactivex.functions.Consumer() {
            @Override
            public final void accept(Object o) throws Exception {
                LocationStatus locationStatus = (LocationStatus) o;
                RecordingManager.RecordingState status = locationStatus.status;
                // Stopping recording clears a trail-bearing state to nothing, pausing ignores
                // fixes, and any other state resolves the fix in a Realm session.
                if (status == RecordingManager.RecordingState.stopped) {
                    if ((state.getValue() != null) && (state.getValue().trail != null)) {
                        state.onNext(NavigateInfo.getNothing());
                    }
                } else if (status != RecordingManager.RecordingState.paused) {
                    RealmHelper.withRealm(new LocationResolver(NavigationTracker.this, locationStatus));
                }
            }
        }, new TrackerErrorHandler(), new io.reactivex.functions.Action() {
            // On completion the subscription is rebuilt, so the tracker keeps listening after the
            // location stream ends.
            @Override
            public final void run() {
                // subscribe again once the location stream completes
                subscribeLocation();
            }
        }
        );

    }


    public final void updateRepresentation(NavigateTrail trail, MapControl.TrailStyle newRepresentation, Realm realm) {
        // Writes only for a valid trail whose stored ordinal differs. With no open realm, the
        // write runs through RealmHelper.runTransaction. Either way, a directionUpdated change
        // carrying the uuid is then queued.
        if (trail != null && newRepresentation != null && trail.isValid() && trail.getRepresentationTypeOrdinal() != newRepresentation.ordinal()) {
            RepresentationTransaction transaction = new RepresentationTransaction(trail, newRepresentation);
            if (realm == null || realm.isClosed()) {
                RealmHelper.runTransaction(transaction);
            } else realm.executeTransaction(transaction);
            ChangeQueue.Change change = new ChangeQueue.Change(ChangeQueue.Change.ChangeType.directionUpdated);
            change.message = trail.getUuid();
            ChangeQueue.getInstance().push(change);
        }
    }

    /**
     * Makes sure the tracker exists, which starts matching locations against the navigated trails.
     */
    public static void refresh() {
        getInstance();
    }

    public final NavigateInfo currentState() {
        return state.getValue();
    }


    /**
     * Pair of the latest location and recording state, built by LocationZipper for each combined
     * emission.
     */
    public static final class LocationStatus {
        public GeoPoint location;
        public RecordingManager.RecordingState status;

        public LocationStatus(GeoPoint location, RecordingManager.RecordingState status) {
            this.location = location;
            this.status = status;
        }
    }
}
