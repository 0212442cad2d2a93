/*
 * Spring-animation listener that rotates the map camera, applying each frame's animated value as
 * the bearing. The owning holder's callback must be a MapFragment.CameraCallback.
 */
package app.misc;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.view.maps.MapFragment;

import androidx.dynamicanimation.animation.DynamicAnimation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public final class MapZoomListener implements DynamicAnimation.OnAnimationUpdateListener {
    public final MapCameraHolder owner;

    public MapZoomListener(MapCameraHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(DynamicAnimation animation, float f, float velocity) {
        // The cast throws ClassCastException if the holder was built with another
        // MapCameraCallback implementation.
        MapFragment.CameraCallback callback = (MapFragment.CameraCallback) this.owner.callback;
        MapFragment mapFragment = callback.fragment;
        GoogleMap map = mapFragment.map;
        CameraPosition cameraPosition = mapFragment.getCameraPosition();
        float zoom = cameraPosition.zoom;
        float tilt = cameraPosition.tilt;
        // The target comes from the last stored camera position, while zoom and tilt are read from
        // the live one.
        LatLng latLng = callback.fragment.lastCameraPosition.target;
        // keeps target, zoom and tilt, and applies the new bearing
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, tilt, f)));
    }
}
