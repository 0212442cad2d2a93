/*
 * Turns one location fix into the next navigation state. With an unfinished current trail it tries
 * dead reckoning first, then a 10 m search ahead in the followed direction, then a search back
 * toward the first followed index. It classifies the outcome as a direction change, a missed
 * segment or a probable miss. Failing that, it tries every other unfinished trail. The result is
 * persisted through the transaction classes, pushed into NavigationTracker.state and offered to
 * RecordingAlertManager; accept receives the Realm that RealmHelper.withRealm opens.
 */
package app.navigate;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.Ilocation;
import com.veldanix.wikilocandroid.data.model.NavigateTrail;

import app.recording.RecordingMessage;

import geo.GeoPoint;

import geo.GeoUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import viewmodel.RecordingAlertManager;

public final class LocationResolver implements io.reactivex.functions.Consumer {
    public final NavigationTracker tracker;
    public final NavigationTracker.LocationStatus update;

    public LocationResolver(NavigationTracker tracker, NavigationTracker.LocationStatus update) {
        this.tracker = tracker;
        this.update = update;
    }

    @Override
    public final void accept(Object o) throws Exception {
        Realm realm = (Realm) o;

        GeoPoint locationAux = this.update.location;
        // getValue may return null, so each later use of state is either guarded or inside the
        // trailAux != null branch.
        NavigateInfo state = tracker.state.getValue();
        NavigateTrail trailAux = state != null ? state.trail : null;

        NavigateInfo resolved = null;
        if (trailAux != null && !trailAux.isEndReached()) {
            // Computed before the branches because it is also the final fallback when no search
            // finds anything.
            NavigateInfo deadReckoning = state.moveAlongTrail(locationAux, true);
            if (!state.nearTrail) { // lost trail
                // search trail
                resolved = tracker.locate(locationAux, trailAux, false, realm);
                // A re-entry counts as continuing the same pass when after holds and the new
                // nearest segment is within 2 indexes or 30 m of the old one. For example, old 40
                // and new 42 keep startIndex at 40 rather than 42.
                if (resolved != null && trailAux.after(state.nearestSegmentIndex, resolved.startIndex, resolved.followingBackwards) &&
                        (Math.abs(state.nearestSegmentIndex - resolved.nearestSegmentIndex) <= 2 ||
                                (!trailAux.distanceMoreThan(30.0, state.nearestSegmentIndex, resolved.nearestSegmentIndex, state.followingBackwards))))
                    resolved.startIndex = state.nearestSegmentIndex;
            } else {
                // A dead-reckoned state that is still near the trail wins outright and skips both
                // searches.
                resolved = deadReckoning != null && deadReckoning.nearTrail ? deadReckoning : null;
                if (resolved == null) {
                    // search ahead in the current direction of the same trail
                    int startIndex = state.nearestSegmentIndex;
                    int endIndex = trailAux.getEndIndex(state.followingBackwards);
                    // The ahead search runs from the current segment to the trail end in the
                    // followed direction. On a closed trail it stops instead at the index from
                    // indexAtDistance(-300.0) when that index lies between the two.
                    int nearestSegmentIndex = trailAux.getTrail().isClosed() && trailAux.between(startIndex, endIndex, state.indexAtDistance(-300.0), state.followingBackwards) ? state.indexAtDistance(-300.0) : endIndex;
                    NearLocation near = trailAux.nearLocation(locationAux, 10.0, 10.0,
                            startIndex,
                            nearestSegmentIndex, state.followingBackwards);
                    if (near != null) {
                        int status = 0;
                        NearLocation previous = state.previousLocation;

                        double distance = 0.;
                        double maxDistanceBackwards = 300.;
                        // status 1 marks that the new near point lies between the stored previous
                        // point and the search end, so no backwards distance is measured.
                        if (previous != null && trailAux.between(previous.segmentIndex, nearestSegmentIndex, near.segmentIndex, state.followingBackwards)) {
                            distance = 0.;
                            status = 1;
                        } else distance = previous == null ? 0. : trailAux.distanceWithMax(maxDistanceBackwards, previous, near, !state.followingBackwards);

                        // For example, with the near point 150 m behind the stored point, 100 <
                        // 150 < 300, so the direction flips with following enabled.
                        if (distance > 100.0 && distance < maxDistanceBackwards) { // direction back after a short distance
                            resolved = new NavigateInfo(trailAux, near.segmentIndex, near, near.segmentIndex, near.distance, 10.0, !state.followingBackwards, true);
                            resolved.status = state.followingEnabled ? RecordingMessage.directionCorrected : RecordingMessage.directionChanged;
                        } else if ((previous != null) && status == 1 && trailAux.distanceMoreThan(100.0, previous.segmentIndex, near.segmentIndex, state.followingBackwards)) {
                            // Being more than 100 m ahead of the stored point counts as a skip;
                            // pointSkipEnd chooses between missing the end and missing a segment.
                            resolved = new NavigateInfo(trailAux, near.segmentIndex, near, near.segmentIndex, near.distance, 10.0, state.followingBackwards, state.followingEnabled);
                            resolved.status = trailAux.pointSkipEnd(near.segmentIndex, state.followingBackwards) ? RecordingMessage.missEnd : RecordingMessage.missSegment;
                        } else {
                            // store last point to prove we have missed a segment
                            if (state.previousLocation == null) state.previousLocation = near;
                            // Otherwise the current state object itself is reused and mutated with
                            // a tentative status. Only the first near point is stored as
                            // previousLocation, so later fixes measure from it.
                            resolved = state;
                            resolved.status = trailAux.pointSkipEnd(near.segmentIndex, state.followingBackwards) ? RecordingMessage.seemsMissEnd : RecordingMessage.seemsMissSegment;
                        }
                    }
                }
                if (resolved == null) {
                    // search the same trail in the opposite direction
                    int startIndex = state.nearestSegmentIndex;
                    int endIndex = trailAux.getFirstFollowedIndex();
                    // The backward search ends at the first followed index. On a closed trail it
                    // ends at the index 300 m back instead, when that index does not lie between
                    // them in the reversed direction.
                    int nearestSegmentIndex = trailAux.getTrail().isClosed() && !trailAux.between(startIndex, endIndex, state.indexAtDistance(-300.0), !state.followingBackwards) ? state.indexAtDistance(-300.0) : endIndex;
                    NearLocation near = trailAux.nearLocation(locationAux, 10.0, 10.0,
                            startIndex,
                            nearestSegmentIndex, !state.followingBackwards);
                    if (near != null) {
                        // Turning around flips both direction and followingEnabled. The message
                        // follows the new flag: enabled gives directionChanged, disabled gives
                        // directionCorrected.
                        resolved = new NavigateInfo(trailAux, near.segmentIndex, near, near.segmentIndex, near.distance, 10.0, !state.followingBackwards, !state.followingEnabled);
                        if (resolved.followingEnabled)
                            resolved.status = RecordingMessage.directionChanged;
                        else
                            resolved.status = RecordingMessage.directionCorrected;
                    }
                }
            }
            if (resolved == null)
                resolved = deadReckoning != null ? deadReckoning : state.moveAlongTrail(locationAux, false);
        }
        boolean trailChecked = false;
        // Also reached when the fallback produced a state with no trail.
        if (resolved == null || resolved.trail == null) { // search all trails
            RealmResults<NavigateTrail> navigateTrails = realm.where(NavigateTrail.class)
                    .equalTo("endReached", false)
                    .findAll();
            for (NavigateTrail trail : navigateTrails) {
                // The current trail is skipped by uuid. The first other trail that locate accepts
                // wins, with regeneration true.
                if (trailAux == null || !trailAux.getUuid().equals(trail.getUuid())) {
                    resolved = tracker.locate(locationAux, trail, true, realm);
                    if (resolved != null) {
                        trailChecked = true;
                        break;
                    }
                }
                // Becomes true once the query returns any unfinished trail, even if it is only the
                // skipped current one.
                trailChecked = true;
            }
        }
        if (resolved == null) {
            // With no unfinished trail in the database, nothing is emitted or offered.
            if (!trailChecked) return;
            if (state == null || state.status == RecordingMessage.nothing){
                resolved = NavigateInfo.getNothing();
            } else {
                // A single loseTrail state, with no trail and Double.MAX_VALUE distance, is
                // created on first need and shared afterwards.
                if (NavigateInfo.instance == null){
                    NavigateInfo info = new NavigateInfo(null, -1, null, -1, Double.MAX_VALUE, -1, false, false);
                    NavigateInfo.instance = info;
                    info.status = RecordingMessage.loseTrail;
                }
                resolved = NavigateInfo.instance;
            }
        }
        if (resolved != null && resolved.isFinished())
            resolved.status = RecordingMessage.endReached;
        if (resolved != null && !resolved.isFinished()) {
            // Indexes are written only when they differ from the previous state, so staying on one
            // segment causes no write.
            if (resolved.trail != null && (state == null || (resolved.startIndex != state.startIndex || resolved.nearestSegmentIndex != state.nearestSegmentIndex)))
                realm.executeTransaction(new FollowTrailTransaction(resolved));
            NavigateTrail lastReachedTrail = resolved.trail;
            // near the end point of the trail in the followed direction
            boolean hasNextChange = false;
            if ((lastReachedTrail != null) && resolved.nearTrail && GeoUtils.distance(locationAux,
                    lastReachedTrail.getTrail() == null ? null
                    : (Ilocation) lastReachedTrail.getTrail().lazyCoordinates().get(lastReachedTrail.getEndIndex(resolved.followingBackwards ^ resolved.followingEnabled))) < 20.0) {
                double distanceToNearest = GeoUtils.distance(resolved.nearLocation, (Icoordinate) lastReachedTrail.getTrail().lazyCoordinates().get(resolved.nearestSegmentIndex));
                // For example, with getDistance() 300 and distanceToNearest 60, 300 - 60 = 240 <
                // 250, so the end counts as reached.
                hasNextChange = resolved.getDistance() - distanceToNearest < 250.0;
                if (hasNextChange)
                    resolved.getDistance();
            }
            if (hasNextChange) {
                trailAux = resolved.trail;
                resolved.totalDistance = 0.;
                resolved.totalDownhill = 0.;
                resolved.totalUphill = 0.;
                resolved.status = RecordingMessage.endReached;
                realm.executeTransaction(new EndReachedTransaction(trailAux));
            }
            // Finished states are not pushed here, but their endReached status is still offered
            // below.
            tracker.state.onNext(resolved);
        }
        if (resolved != null)
            RecordingAlertManager.getInstance().offer(resolved.status);
    }
}
