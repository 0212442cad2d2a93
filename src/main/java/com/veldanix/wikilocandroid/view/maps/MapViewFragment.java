package com.veldanix.wikilocandroid.view.maps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.callbacks2.CallbackDispatcher;
import app.callbacks2.ProviderFunctions;
import app.callbacks2.SwitchingCallback;
import app.callbacks3.ActionDispatcher;
import app.callbacks4.ActivityProvider;
import app.callbacks4.SwitchableCallback;
import app.errors.ErrorLogger;
import app.feature.AppFeature;
import app.geo.GeoUtils;
import app.location3.LocationCheckerFactory;
import app.location3.LocationUseCase;
import app.maps.EnableClickListener;
import app.maps.MapCompassClickListener;
import app.misc.AnalyticsLogger;
import app.misc.CreditsFormatter;
import app.misc.ResourceUtils;
import app.misc.RotationAnimator;
import app.prefs.PrefsCache;
import app.oblarel.RealmHelper;
import app.realmqueries.FragmentRealmQuery;
import app.recording.CameraPermissionCallback;
import app.recording.CompassManager;
import app.recording.GalleryPermissionCallback;
import app.recording.HeadingMotionListener;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.recording.ViewModelFactory;
import app.refcache.RefCache;
import consumers.ActionErrorConsumer;
import app.sync2.ErrorHandlers;
import app.sync2.LoggedUserProvider;
import app.ui.BaseRealmFragment;
import app.ui.TrailsListFragment;
import app.ui.ZpasSearchFragment;

import camera.CameraEvents;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.dtomobile.WlLocation;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.model.WlLocationDb;
import com.veldanix.wikilocandroid.recording.service.LocationService;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;
import com.veldanix.wikilocandroid.view.views.MapTypeTooltip;

import feature.flags.FeatureFlags;
import geo.GeoPoint;
import io.ServiceLocator;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import permissions.PermissionType;
import permissions.PermissionsController;
import tracking.TrackingState;
import viewmodel.MapPreferences;
import viewmodel.MapPreferences.MapTypeDef;

public class MapViewFragment extends BaseRealmFragment implements MapControl.OnUserMovedCameraListener, View.OnClickListener, CameraEvents.CameraMoveListener {

    /**
     * Read once when the class loads, so a change to the flag takes effect only after the process
     * restarts.
     */
    public static final boolean mapRotationV2Enabled = FeatureFlags.isFeatureEnabled(AppFeature.MAP_ROTATION_V2);

    /**
     * The mode travels in the arguments bundle so it survives fragment recreation; it is stored by
     * enum name, so renaming a MapMode constant breaks restoring saved fragments. A null mode
     * throws here.
     */
    public static MapViewFragment newInstance(MapControl.MapMode interactionType) {
        MapViewFragment mapViewFragment = new MapViewFragment();
        Bundle args = new Bundle();
        // Any code reading this mode back must use the same key string.
        args.putString("ExtraInteractionType", interactionType.name());
        mapViewFragment.setArguments(args);

        return mapViewFragment;
    }

    public interface MapTapListener {
        void onTapped();
    }

    public interface MapOverlayHost {

    }

    /**
     * Plain mutable holder. Every field is public and the class does no checks, so a null point or
     * map is kept as given.
     */
    public static final class CameraUpdate {
        public boolean animate;
        public GeoPoint point;
        public double zoom;
        public boolean updateZoom;
        public MapControl map;

        /**
         * The two trailing booleans are easy to swap: animate comes before updateZoom, which is
         * the reverse of the field order above.
         */
        public CameraUpdate(MapControl map, GeoPoint point, double zoom, boolean animate, boolean updateZoom) {
            this.animate = animate;
            this.updateZoom = updateZoom;
            this.map = map;
            this.zoom = zoom;
            this.point = point;
        }
    }

    /**
     * Listener for selection of way points, trails and search locations.
     */
    public interface MapItemSelectionListener {
        void onWayPointSelected(WayPointDb selectedWayPoint);

        void onTrailSelected(TrailDb trail);

        void onSearchLocationSelected(WlSearchLocation searchLocation);
    }

    /**
     * Public and never set in this class, so it stays null until a host assigns it.
     */
    public MapOverlayHost overlayHost;
    /**
     * Also stays null until assigned, so callers must check it before notifying.
     */
    public MapItemSelectionListener selectionListener;
    public ei.gi_placeholder_unused_never_declared disposablesPlaceholderNeverUsed;
}
