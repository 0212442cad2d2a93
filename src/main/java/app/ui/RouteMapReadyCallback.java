package app.ui;

import android.os.RemoteException;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

import java.util.Objects;

/**
 * Map-ready callback that OfflineMapDetailFragment.V0 registers. It draws the map's coordinates as
 * one polyline and fits the camera to them.
 */
public final class RouteMapReadyCallback implements v7.c_2 {
    public final OfflineMapDetailFragment fragment;

    @Override
    public final void Q(final v7.a_2 map) {
        // Every remote call here, including the nested ones, rethrows RemoteException unchecked as
        // RuntimeRemoteException.
        try {
            map.a.O0(4);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        f.s_2 settings = map.e();
        Objects.requireNonNull(settings);
        try {
            ((w7.e) settings.e_3).Y0();
            f.s_2 settings2 = map.e();
            Objects.requireNonNull(settings2);
            try {
                ((w7.e) settings2.e_3).t0();
                f.s_2 settings3 = map.e();
                Objects.requireNonNull(settings3);
                try {
                    ((w7.e) settings3.e_3).G();
                    // Runs when either fine or coarse location is granted, with 0 taken as
                    // granted. Holding only one of the two is enough.
                    if (c0.a_2.a(this.fragment.p1(), "android.permission.ACCESS_FINE_LOCATION") == 0 || c0.a_2.a(this.fragment.p1(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        try {
                            map.a.h1();
                        } catch (RemoteException e) {
                            throw new RuntimeRemoteException(e);
                        }
                    }
                    // A null getCoords() skips both the line and the camera move. The points
                    // themselves come from createCoords().
                    if (this.fragment.offlineMap.getCoords() != null) {
                        final x7.m_2 polylineOptions = new x7.m_2();
                        polylineOptions.n = 10.0f;
                        polylineOptions.s = VeldanixApp.getAppContext().getResources().getColor(R.color.colorAccent);
                        polylineOptions.t = 2.0f;
                        // The bounds and the polyline are filled in the same pass, so the camera
                        // covers exactly the drawn points.
                        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (LatLng point : this.fragment.offlineMap.createCoords()) {
                            builder.include(point);
                            polylineOptions.N0(point);
                        }
                        map.c(polylineOptions);
                        try {
                            // The padding is a pixel size read from R.dimen.margin_map_buttons.
                            map.f(m9.u0_2.m(builder.build(), this.fragment.p1().getResources().getDimensionPixelSize(R.dimen.margin_map_buttons)));
                        } catch (IllegalStateException unused) {
                            // The map has no size yet: move the camera once the layout is done
                            final View view = this.fragment.V;
                            // With no view or a dead observer the camera is never moved; the line
                            // is still drawn.
                            if (view != null && view.getViewTreeObserver().isAlive()) {
                                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public final void onGlobalLayout() {
                                        // Unregistered first so the camera is fitted on the first
                                        // layout pass only, not on every later one.
                                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        map.f(m9.u0_2.m(builder.build(), RouteMapReadyCallback.this.fragment.p1().getResources().getDimensionPixelSize(R.dimen.margin_map_buttons)));
                                    }
                                });
                            }
                        }
                    }
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public RouteMapReadyCallback(final OfflineMapDetailFragment fragment) {

        this.fragment = fragment;
    }
}
