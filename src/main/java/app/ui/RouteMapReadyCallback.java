/*
 * Sets up the small Google map in OfflineMapDetailFragment once it is ready. It disables the map
 * toolbar, the zoom controls and the my-location button, and shows the user's location only when a
 * location permission is granted. It then draws the offline map's coordinates as a polyline and
 * fits the camera to them. If the map has no size yet, the camera move is retried after the next
 * layout pass.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

import java.util.Objects;

public final class RouteMapReadyCallback implements OnMapReadyCallback {
    public final OfflineMapDetailFragment fragment;

    @Override
    public final void onMapReady(final GoogleMap map) {
        map.setMapType(4);
        UiSettings settings = map.getUiSettings();
        Objects.requireNonNull(settings);
        settings.setMapToolbarEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // Compares against 0, the PERMISSION_GRANTED value. Either fine or coarse location is
        // enough, and without either the location layer stays off, since enabling it without
        // permission throws a SecurityException.
        if (ContextCompat.checkSelfPermission(this.fragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(this.fragment.requireContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            map.setMyLocationEnabled(true);
        }
        // A record without coordinates gets no line, and the camera is not moved.
        if (this.fragment.offlineMap.getCoords() != null) {
            final PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10.0f);
            polylineOptions.color(VeldanixApp.getAppContext().getResources().getColor(R.color.colorAccent));
            polylineOptions.zIndex(2.0f);
            final LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The same points feed both the polyline and the bounds, so the camera frames exactly
            // the drawn line.
            for (LatLng point : this.fragment.offlineMap.createCoords()) {
                builder.include(point);
                polylineOptions.add(point);
            }
            map.addPolyline(polylineOptions);
            try {
                // newLatLngBounds without a width and height needs the map view to be laid out,
                // and moveCamera throws IllegalStateException before that. The padding comes from
                // margin_map_buttons.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), this.fragment.requireContext().getResources().getDimensionPixelSize(R.dimen.margin_map_buttons)));
            } catch (IllegalStateException unused) {
                // The map has no size yet: move the camera once the layout is done
                final View view = this.fragment.getView();
                // When the fragment has no view or the observer is no longer alive, the camera is
                // left unmoved.
                if (view != null && view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public final void onGlobalLayout() {
                            // The listener removes itself first, so the camera moves once instead
                            // of on every later layout.
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), RouteMapReadyCallback.this.fragment.requireContext().getResources().getDimensionPixelSize(R.dimen.margin_map_buttons)));
                        }
                    });
                }
            }
        }
    }

    public RouteMapReadyCallback(final OfflineMapDetailFragment fragment) {

        this.fragment = fragment;
    }
}
