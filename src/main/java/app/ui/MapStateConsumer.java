/*
 * RxJava consumer for a RecordingFragment, selected by kind: 0 animates the map to the given
 * bounds, 1 reacts to waypoint navigation state, and any other kind unpacks a two-element array,
 * in the order ValuePairBuilder builds it, into updateRecordingState.
 */
package app.ui;

import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.views.RecordingAlertView;

import app.maps.NearWaypointsConsumer;
import app.maps.ThrowableConsumer;
import app.navigate.WaypointNavigator;
import app.navigate.WaypointNavigator.NavigationState;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.recording.RecordingMessage;

public final class MapStateConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final RecordingFragment fragment;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                RecordingFragment fragment = this.fragment;
                LatLngBounds boundsWithBuffer = (LatLngBounds) value;
                fragment.mapView.animateToBounds(boundsWithBuffer, false);
                break;
            case 1:
                fragment = this.fragment;
                NavigationState state = (NavigationState)value;
                // A state with a waypoint starts tracking that waypoint, and a null waypoint tears
                // the tracking down.
                if (state.waypoint != null) {
                    MapViewFragment mapView = fragment.mapView;
                    io.reactivex.disposables.Disposable subscription = mapView.lastSubscription;
                    // The previous location subscription is disposed first, so at most one
                    // NearWaypointsConsumer listens at a time.
                    if (subscription != null && !subscription.isDisposed()) {
                        subscription.dispose();
                    }

                    // The incoming state is replaced by the navigator's current state, which is
                    // stored as the map's locationCallback so the else branch can later
                    // unhighlight it.
                    state = WaypointNavigator.INSTANCE.getState();
                    mapView.locationCallback = state;
                    WayPointDb waypoint = state.waypoint;
                    if (waypoint != null) {
                        mapView.highlightWayPoint(state.trail, waypoint);
                    }

                    // Smoothed locations feed a NearWaypointsConsumer for this map, errors go to
                    // ThrowableConsumer, and the handle is kept so the next call can dispose it.
                    mapView.lastSubscription = LocationRecorder.observeSmoothedLocations().subscribe(new NearWaypointsConsumer(mapView), new ThrowableConsumer());
                } else {
                    MapViewFragment mapView = fragment.mapView;
                    // Selected drawings are cleared only when a map type is set and that map has
                    // user location enabled.
                    if (mapView.currentMapType != null && mapView.getCurrentMap().isUserLocationEnabled()) {
                        mapView.getCurrentMap().getDrawsHelper().clearSelected();
                    }

                    io.reactivex.disposables.Disposable subscription = mapView.lastSubscription;
                    if (subscription != null && !subscription.isDisposed()) {
                        subscription.dispose();
                    }

                    // Unhighlighting needs both the trail and the waypoint from the stored state,
                    // and locationCallback is cleared only in that case.
                    if (mapView.locationCallback != null && mapView.locationCallback.waypoint != null && mapView.locationCallback.trail != null) {
                        mapView.unhighlightWayPoint(mapView.locationCallback.trail, mapView.locationCallback.waypoint);
                        mapView.locationCallback = null;
                    }

                    RecordingAlertView alertView = fragment.alertView;

                    // The alert is dismissed only while it shows a near-waypoint or in-waypoint
                    // message, leaving other recording alerts up.
                    if (RecordingMessage.nearWaypoint == alertView.currentMessage || RecordingMessage.inWaypoint == alertView.currentMessage) {
                        alertView.dismiss();
                    }
                }
                break;
            default:
                fragment = this.fragment;
                // Element 0 is the Boolean and element 1 the RecordingState; a different order
                // would fail the casts.
                Object[] rawValues = (Object[]) value;
                fragment.updateRecordingState((Boolean) rawValues[0], (RecordingManager.RecordingState) rawValues[1]);
                break;
        }
    }

    public MapStateConsumer(RecordingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
