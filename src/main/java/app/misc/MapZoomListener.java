package app.misc;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.view.maps.MapFragment;

import m9.u0_2;

/**
 * Rebuilds the camera around the float it receives, which goes into the bearing slot.
 */
public final class MapZoomListener implements x0.b_2.j_2 {
    public final MapCameraHolder owner;

    public MapZoomListener(MapCameraHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void a(float f) {
        MapFragment.CameraCallback callback = (MapFragment.CameraCallback) this.owner.callback;
        MapFragment mapFragment = callback.fragment;
        v7.a_2 map = mapFragment.map;
        CameraPosition cameraPosition = mapFragment.getCameraPosition();
        t6.q_2.k(cameraPosition, "previous must not be null.");
        float zoom = cameraPosition.n;
        float tilt = cameraPosition.s;
        // The target is taken from the fragment's last recorded camera position, not from
        // getCameraPosition().
        LatLng latLng = callback.fragment.lastCameraPosition.e;
        t6.q_2.k(latLng, "location must not be null.");
        // keeps target, zoom and tilt, and applies the new bearing
        map.f(u0_2.l(new CameraPosition(latLng, zoom, tilt, f)));
    }
}
