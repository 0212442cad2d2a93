/*
 * Hosts a Google Map inside an Android fragment, layers its own overlay buttons above it, and
 * draws recorded trails, shadows, trail markers and waypoint markers. onCreateView places the
 * map's own view at the bottom of a touch-aware container. onResume then calls setUpMapIfNeeded,
 * which fetches the GoogleMap, runs initMap once and reapplies the stored colors, stroke width and
 * map type on each call. Markers from loadTrail, loadWaypoint and loadTrail(TrailItem) are
 * recorded in marker-keyed maps, so the info window click listener can pass the matching object to
 * the MapLoadedListener. Several camera moves wait for mapLoaded, which the first layout pass
 * after initMap sets, and saved bounds or camera values let zoomToCurrentBounds restore the view
 * later.
 */
package com.veldanix.wikilocandroid.maps;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.MapLoadedListener;
import com.veldanix.wikilocandroid.generic.TrailItem;
import com.veldanix.wikilocandroid.generic.WLActivity;
import com.veldanix.wikilocandroid.generic.WLGpsPosition;
import com.veldanix.wikilocandroid.generic.WLShadow;
import com.veldanix.wikilocandroid.generic.WLTrail;
import com.veldanix.wikilocandroid.generic.WLWaypoint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;

/**
 * MapView object - controls map screens.
 * 
 */
public class WlGoogleMapFragment extends SupportMapFragment implements GoogleMap.OnCameraChangeListener, WLMapFragment {

	/**
	 * Also used as the log tag for the lifecycle and loading messages.
	 */
	public static final String MAP_FRAGMENT_TAG = "mapFragment";
	public GoogleMapOptions options;

	/**
	 * Set by loadTrailOnMap and setMapBounds; zoomToTrackBounds uses it, and zoomToCurrentBounds
	 * falls back to it when no camera was saved.
	 */
	protected LatLngBounds mapBounds;
	/**
	 * Saved only by setMapCamera; when non-null, zoomToCurrentBounds restores this center, zoom
	 * and bearing in preference to mapBounds.
	 */
	protected LatLng mapCenter;
	/**
	 * -1 is the "keep current zoom" value understood by mapCenter.
	 */
	protected float mapZoom = -1;
	protected float mapBearing = 0;

	/**
	 * Ensures initMap, and with it the listeners and the info view, runs once per fragment
	 * instance.
	 */
	protected boolean mapInitialized;
	/**
	 * Holds only the most recent polyline added with appendToOrigin, so removeLineToOrigin can
	 * take it off the map.
	 */
	protected Polyline lineToOrigin;
	private GoogleMap googleMap;
	/**
	 * Turns true on the first global layout after initMap; zoomToBounds, zoomToCurrentBounds and
	 * the private moveCamera do nothing until then.
	 */
	boolean mapLoaded = false;

	protected WLMapFragment.UserPanListener userPanListener;

	/**
	 * Lets the info window click listener turn a tapped marker back into its waypoint or trail;
	 * clear() and onDestroy empty both maps.
	 */
	protected HashMap<Marker, WLWaypoint> waypointsMap = new HashMap<Marker, WLWaypoint>();
	protected HashMap<Marker, TrailItem> trailsMap = new HashMap<Marker, TrailItem>();
	/**
	 * One shared view, inflated in initMap and refilled by displayView for whichever marker's info
	 * window is shown.
	 */
	protected View infoWindowWaypoint;

	/**
	 * Default width, replaced by the stored width on each setUpMapIfNeeded call.
	 */
	protected int trackStrokeWidth = 8;
	protected int trailColor;
	protected int shadowColor;
	public boolean keepCurrentLocationVisible = false;
	private View viwOverMap;
	private ImageView map_button_map;
	private ImageView map_button_expand;
	private ImageView map_button_collapse;
	private ImageView map_button_follow;
	ImageView map_button_zoom_in;
	ImageView map_button_zoom_out;
	/**
	 * These flags remember visibility requested before the views exist, so onCreateView can apply
	 * it; the zoom flag also gates disableEnableZoomButtons.
	 */
	private boolean map_button_expand_visible = false;
	private boolean map_button_collapse_visible = false;
	private boolean map_button_follow_visible = false;
	private boolean map_button_zoom_visible = false;

	/**
	 * Last value passed to setFollowingButton, returned unchanged by getFollowingButton.
	 */
	private int followingState;
	protected boolean showZoomLevel = false;
	MapLoadedListener mMapLoadedListener;
	private View mapView;

	/**
	 * Alpha given to a zoom button when the camera is at the limit that button moves toward,
	 * versus the normal alpha.
	 */
	private final static float ALPHA_DISABLED = 0.3f;
	private final static float ALPHA_ENABLED = 0.7f;

	public void setMapLoadedListener(MapLoadedListener mapLoadedListener) {
		this.mMapLoadedListener = mapLoadedListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(MAP_FRAGMENT_TAG, "onCreate");

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		Log.v(MAP_FRAGMENT_TAG, "onCreateView");

		// The map's own view is inserted at index 0 of the container, so the buttons from
		// fragment_map are drawn above it.
		mapView = super.onCreateView(inflater, parent, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_map, parent, false);
		viwOverMap = (View) view.findViewById(R.id.viwOverMap);
		map_button_map = (ImageView) view.findViewById(R.id.map_button_map);
		map_button_expand = (ImageView) view.findViewById(R.id.map_button_expand);
		map_button_collapse = (ImageView) view.findViewById(R.id.map_button_collapse);
		map_button_follow = (ImageView) view.findViewById(R.id.map_button_follow);
		map_button_zoom_in = (ImageView) view.findViewById(R.id.map_button_zoom_in);
		map_button_zoom_out = (ImageView) view.findViewById(R.id.map_button_zoom_out);
		// Applies show requests made before this view existed; otherwise each button keeps the
		// layout's default visibility.
		if (map_button_expand_visible) {
			map_button_expand.setVisibility(View.VISIBLE);
		}
		if (map_button_collapse_visible) {
			map_button_collapse.setVisibility(View.VISIBLE);
		}
		if (map_button_follow_visible) {
			map_button_follow.setVisibility(View.VISIBLE);
		}
		if (map_button_zoom_visible) {
			map_button_zoom_in.setVisibility(View.VISIBLE);
			map_button_zoom_out.setVisibility(View.VISIBLE);
		}

		TouchableMapWrapper mapContainer = (TouchableMapWrapper) view.findViewById(R.id.map_container);
		mapContainer.setMapFragment(this);
		mapContainer.addView(mapView, 0);

		// A transparent full-size FrameLayout is added to the container after the map view, so it
		// sits above it.
		FrameLayout frameLayout = new FrameLayout(this.getActivity());
		frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		mapContainer.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.v(MAP_FRAGMENT_TAG, "onActivityCreated");

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		Log.v(MAP_FRAGMENT_TAG, "onResume");

		super.onResume();
		// Setup runs on every resume, so map type and trail settings follow the stored selection.
		setUpMapIfNeeded();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.v(MAP_FRAGMENT_TAG, "onSaveInstanceState");

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		Log.v(MAP_FRAGMENT_TAG, "onPause");

		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.v(MAP_FRAGMENT_TAG, "onDestroy WLMapFragment");
		// Drops the marker references so the maps do not keep markers or their objects after the
		// fragment is gone.
		waypointsMap.clear();
		trailsMap.clear();
		super.onDestroy();
	}

	protected void setUpMapIfNeeded() {
		Log.v(MAP_FRAGMENT_TAG, "setupMapIfNeeded");

		// Do a null check to confirm that we have not already instantiated the map.
		if (googleMap == null) {
			// getMap can return null while the map is not ready; the else branch then only logs,
			// and the next call tries again.
			googleMap = getMap();
		}
		if (googleMap != null) {
			// Built-in zoom controls are turned off; zooming goes through zoomIn and zoomOut and
			// the fragment's own buttons.
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			
				trailColor = MapUtils.getSelectedColorTrail();
				shadowColor = MapUtils.getSelectedColorShadow();
				trackStrokeWidth = VeldanixApp.getSelectedStrokeWidth();
				// initMap runs once per fragment instance. Every call brings the map type in
				// line with the stored selection. Colors and stroke width above are re-read on
				// every call, so later trails use the current settings.
				if (!mapInitialized) {
					Log.v(MAP_FRAGMENT_TAG, "loading map init");
					initMap();
					mapInitialized = true;
				}
				int mapType = VeldanixApp.getSelectedMapType();
				if (mapType != googleMap.getMapType()) {
					googleMap.setMapType(mapType);
				}
			} else {
				Log.e(MAP_FRAGMENT_TAG, "couldn't load the map");
			}
		}

	public void initMap() {

		Log.v(MAP_FRAGMENT_TAG, "Init map WLMapFragment");
		// The location layer is enabled only if showLocation was called before setup; later calls
		// to showLocation switch it directly.
		if (keepCurrentLocationVisible) {
			googleMap.setMyLocationEnabled(true);
		}

		// getView must already be non-null, so initMap needs onCreateView to have run, which holds
		// when it is reached from onResume.
		final View view = this.getView();
		// The listener fires on the next layout pass, marks the map as loaded, notifies the
		// listener, and then removes itself so it runs only once; below SDK 16 the older method
		// name is used.
		if (view.getViewTreeObserver().isAlive()) {
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				@SuppressLint("NewApi")
				public void onGlobalLayout() {
					Log.v("Veldanix", "onGlobalLayout");
					mapLoaded = true;
					if (mMapLoadedListener != null)
						mMapLoadedListener.mapLoaded();

					if (android.os.Build.VERSION.SDK_INT < 16) {
						view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

				}
			});
		}

		infoWindowWaypoint = ((LayoutInflater) LayoutInflater.from(getActivity().getApplicationContext())).inflate(R.layout.info_window_waypoint_android, null, false);

		// Trail markers are checked first and waypoint markers second. Any exception, such as one
		// from a null mMapLoadedListener, is logged and swallowed so a tap cannot crash the map.
		googleMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				try {
					TrailItem trail = trailsMap.get(marker);
					if (trail != null)
						mMapLoadedListener.trailTapped(trail);

					else {
						WLWaypoint WLWaypoint = waypointsMap.get(marker);
						mMapLoadedListener.waypointTapped(WLWaypoint);
					}
				} catch (Exception ex) {
					Utils.log(Log.ERROR, "Veldanix", "Exception when marker clicked: " + ex.getMessage());
				}

			}
		});
		// Every camera move, programmatic or by gesture, goes through onCameraChange to refresh
		// zoom button alpha and the zoom label.
		googleMap.setOnCameraChangeListener(this);

	}

	/**
	 * Loads the shadow (when it has coordinates) and the current activity trail on the map.
	 * 
	 * @return always false.
	 */
	public boolean loadTrailAndShadow() {
		Log.v("Veldanix", "Loading trail and shadow.");

		WLShadow shadow = VeldanixApp.getShadow();
		WLActivity activ = VeldanixApp.getActiv();
		// The shadow is drawn as line type 2, with an end marker, only when it has coordinates.
		// The activity trail follows, drawn with no end marker.
		if (shadow.getCoords() > 0) {
			Log.i("Veldanix", "Loading shadow.");
			loadTrail(shadow, 2, true, true, true);
		}
		Log.i("Veldanix", "Loading trail.");
		loadTrail(activ, 1, true, false, true);
		return false;

	}

	public void loadTrailOnMap() {
		// Load trail.
		WLActivity act = VeldanixApp.getActiv();
		if (act.getCoords() > 0) {
			Log.v("Veldanix", "Load trail");
			// Save bounds to zoom on resume.
			mapBounds = loadTrail(act, 1, true, true, true).build();
			mMapLoadedListener.trailLoaded();
		} else {
			Log.v("Veldanix", "No positions");
		}
	}

	public void zoomToTrackBounds() {
		if (mapBounds != null) {
			zoomToBounds(mapBounds, true);
		}

	}

	public void zoomToBounds(LatLngBounds bounds, boolean animateMotion) {
		if (googleMap != null && mapLoaded) {
			if (animateMotion) {
				// Uses 50 pixels of padding. This form of newLatLngBounds needs the map laid out,
				// which is why mapLoaded is checked.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
			} else {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
			}
		}
	}

	public void zoomToCurrentBounds() {
		// Checks mapView rather than googleMap; mapCenter tests googleMap itself. A saved camera
		// wins over saved bounds, and bounds are applied without animation.
		if (mapView != null && mapLoaded) {
			if (mapCenter != null) {
				Log.v("Veldanix", "mapCenter: [" + mapCenter.latitude + ", " + mapCenter.longitude + "] - zoom: " + mapZoom + " - " + mapBearing);
				mapCenter(mapCenter, mapZoom, mapBearing);
			} else if (mapBounds != null) {
				zoomToBounds(mapBounds, false);
			}
		}
	}

	public boolean isMapLoaded() {
		return mapLoaded;
	}

	/**
	 * Returns a builder that includes every drawn position, an empty builder when the trail has no
	 * positions, or null when no map can be obtained even after setup.
	 */
	public LatLngBounds.Builder loadTrail(WLTrail trail, int lineType, boolean showStartMarker,
			boolean showEndMarker, boolean showWaypoints) {
		Log.v(MAP_FRAGMENT_TAG, "loadTrail");
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		if (googleMap == null)
			setUpMapIfNeeded();

		if (googleMap != null) {
			List<WLGpsPosition> coordenadas = trail.getPositions();
			int cantCoordenadas = coordenadas.size();

			if (coordenadas != null && !coordenadas.isEmpty()) {
				// Paint trail on map
				PolylineOptions rectOptions = new PolylineOptions();

				// Iterating while holding the list's lock means code that also synchronizes on
				// this list cannot change it mid-loop.
				synchronized (coordenadas) {
					for (WLGpsPosition coord : coordenadas) {
						LatLng position = new LatLng(coord.getLatitude(), coord.getLongitude());
						rectOptions.add(position);
						boundsBuilder.include(position);
					}
				}

				// Line type 2 is a shadow, any other is a trail.
				int color = 0;
				if (lineType == 2) {
					color = shadowColor;
				} else {
					color = trailColor;
				}
				rectOptions.width(trackStrokeWidth).color(color);

				googleMap.addPolyline(rectOptions);

				// Six fixed decimals: a latitude of 41.5 is shown as 41.500000, with the locale's
				// decimal separator.
				NumberFormat nf = new DecimalFormat("0.000000");

				// Add an end marker.
				if (showEndMarker) {
					// The end marker uses the last position; for a one-point trail, the start and
					// end markers share a location.
					WLGpsPosition end = coordenadas.get(cantCoordenadas - 1);
					googleMap.addMarker(new MarkerOptions().position(new LatLng(end.getLatitude(), end.getLongitude())).title("Finish").snippet(nf.format(end.getLatitude()) + ", " + nf.format(end.getLongitude())).draggable(false).anchor(0.5f, 0.8f).icon(BitmapDescriptorFactory.fromResource(R.drawable.marcador_galpeg_final_android)));
				}

				// Add a start marker.
				if (showStartMarker) {
					WLGpsPosition start = coordenadas.get(0);
					googleMap.addMarker(new MarkerOptions().position(new LatLng(start.getLatitude(), start.getLongitude())).title("Start").snippet(nf.format(start.getLatitude()) + ", " + nf.format(start.getLongitude())).draggable(false).anchor(0.5f, 0.8f).icon(BitmapDescriptorFactory.fromResource(R.drawable.marcador_galpeg_inicio_android)));
				}

				// Each waypoint is flagged as coming from a shadow or not, according to lineType.
				// Its snippet follows the "lat, lon#picto" form that displayView splits on '#'.
				if (showWaypoints) {
					List<WLWaypoint> WLWaypoints = trail.getWaypoints();
					for (WLWaypoint item : WLWaypoints) {
						if (!WLWaypoints.isEmpty()) {
							if (lineType == 2) {
								item.setFromShadow(true);
							} else {
								item.setFromShadow(false);
							}
							Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(item.getLatitude(), item.getLongitude())).title(item.getName()).snippet(nf.format(item.getLatitude()) + ", " + nf.format(item.getLongitude()) + "#" + item.getPicto()).draggable(false).anchor(0.5f, 0.8f).icon(BitmapDescriptorFactory.fromResource(R.drawable.marcador_waypoint)));
							waypointsMap.put(marker, item);
						}
					}
				}

				// build() is called here only to log the corners of the bounds.
				Log.v(MAP_FRAGMENT_TAG, "bounds [" + boundsBuilder.build().northeast + ", " + boundsBuilder.build().southwest + "]");
			}
		} else {
			boundsBuilder = null;
		}
		return boundsBuilder;
	}

	public void mapAproximate(Location loc) {
		if (googleMap != null) {

			Log.v("Veldanix", "aproximate [" + loc.getLatitude() + ", " + loc.getLongitude() + "]");

			// Jumps with no animation to zoom 16 and a 30-degree tilt, with north up. Unlike
			// zoomToBounds, it does not wait for mapLoaded.
			CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(loc.getLatitude(), loc.getLongitude())).zoom(16.0f).bearing(0).tilt(30).build();

			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		} else {
			Log.e("Veldanix", "Map is null");
		}
	}

	/**
	 * Update requests that arrive before the first layout pass are dropped, not queued.
	 */
	private void moveCamera(CameraUpdate update) {
		if (googleMap != null && mapLoaded) {
			googleMap.moveCamera(update);
		}
	}

	public void mapCenter(Location loc, float zoom, float bearing) {

		if (googleMap != null) {
			mapCenter(new LatLng(loc.getLatitude(), loc.getLongitude()), zoom, bearing);
		}
	}

	public void mapCenter(LatLng loc, float zoom, float bearing) {
		if (googleMap != null) {
			// A zoom of -1 keeps the current zoom. Tilt is always reset to 0.
			if (zoom == -1) {
				zoom = googleMap.getCameraPosition().zoom;
			}
			CameraPosition pos = new CameraPosition.Builder().target(loc).zoom(zoom).bearing(bearing).tilt(0).build();

			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(pos));
			disableEnableZoomButtons();

			// The zoom label is shown only for positive zoom values, so a -1 request that kept the
			// current zoom shows nothing.
			if (showZoomLevel && zoom > 0)
				mMapLoadedListener.showZoom("Zoom: " + zoom);

		}
	}

	public void mapCenter(Location loc, float zoom) {
		if (googleMap != null) {
			mapCenter(new LatLng(loc.getLatitude(), loc.getLongitude()), zoom);
		}

	}

	public void mapCenter(LatLng loc, float zoom) {
		if (googleMap != null) {
			// With -1 the camera only pans, keeping its zoom, bearing and tilt; any other value
			// also sets the zoom.
			if (zoom == -1) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
			} else {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, zoom));
			}

			disableEnableZoomButtons();

			if (showZoomLevel && zoom > 0)
				mMapLoadedListener.showZoom("Zoom: " + zoom);

		}

	}

	public void lineCoords(Location loc1, Location loc2, int color, boolean appendToOrigin) {

		if (googleMap == null)
			setUpMapIfNeeded();

		Log.v("Veldanix", "lineCoords [" + loc1.getLatitude() + ", " + loc1.getLongitude()
				+ " - " + loc2.getLatitude() + ", " + loc2.getLongitude() + "]");

		PolylineOptions rectOptions = new PolylineOptions();
		rectOptions.add(new LatLng(loc1.getLatitude(), loc1.getLongitude()));
		rectOptions.add(new LatLng(loc2.getLatitude(), loc2.getLongitude()));
		rectOptions.width(trackStrokeWidth).color(color);
		// Each appendToOrigin call replaces the reference; a line referenced earlier stays on the
		// map until clear().
		if (appendToOrigin)
			lineToOrigin = googleMap.addPolyline(rectOptions);
		else
			googleMap.addPolyline(rectOptions);

	}

	public boolean loadWaypoint(WLWaypoint waypoint) {
		Log.v("Veldanix", "Loading waypoint on map");

		NumberFormat nf = new DecimalFormat("0.000000");

		LatLng position = new LatLng(waypoint.getLatitude(), waypoint.getLongitude());
		// The snippet uses the "lat, lon#picto" form that displayView splits on '#'.
		Marker m = googleMap.addMarker(new MarkerOptions().position(position).title(waypoint.getName()).snippet(nf.format(waypoint.getLatitude()) + ", " + nf.format(waypoint.getLongitude()) + "#" + waypoint.getPicto()).draggable(false).anchor(0.5f, 0.8f).icon(BitmapDescriptorFactory.fromResource(R.drawable.marcador_waypoint)));
		waypointsMap.put(m, waypoint);
		// A fresh adapter is installed on each call, and one adapter serves all markers.
		googleMap.setInfoWindowAdapter(new WaypointInfoAdapter());
		return true;
	}

	public boolean loadTrail(TrailItem trailItem) {
		Log.v("Veldanix", "Loading marker on map");

		NumberFormat nf = new DecimalFormat("0.000000");
		BitmapDescriptor activityIcon;
		try {
			// The fallback icon is used when the "ge_" drawable is missing or loading it throws.
			int iconId = getResources().getIdentifier("ge_" + trailItem.getActivity(), "drawable", this.getActivity().getApplicationContext().getPackageName());
			activityIcon = BitmapDescriptorFactory.fromResource(iconId != 0 ? iconId : R.drawable.ic_no_photo_waypoint_no_text_map_item);
		} catch (Exception e) {
			activityIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_no_photo_waypoint_no_text_map_item);
		}
		LatLng position = new LatLng(trailItem.getBeginLat(), trailItem.getBeginLong());
		// Snippet "(author) lat, lon#activity"; displayView shows the text before '#' as the
		// description and uses the activity to pick the "ge_" icon.
		Marker m = googleMap.addMarker(new MarkerOptions().position(position).title(trailItem.getName()).snippet("(" + trailItem.getAuthorName() + ") " + nf.format(trailItem.getBeginLat()) + ", " + nf.format(trailItem.getBeginLong()) + "#" + trailItem.getActivity()).draggable(false).anchor(0.5f, 0.8f).icon(activityIcon));
		trailsMap.put(m, trailItem);
		googleMap.setInfoWindowAdapter(new WaypointInfoAdapter());
		return true;
	}

	public void loadWaypointOnMap(WLWaypoint waypoint) {
		Log.v("Veldanix", "Loading waypoint on map");

		NumberFormat nf = new DecimalFormat("0.000000");

		LatLng position = new LatLng(waypoint.getLatitude(), waypoint.getLongitude());
		googleMap.addMarker(new MarkerOptions().position(position).title(waypoint.getName()).snippet(nf.format(waypoint.getLatitude()) + ", " + nf.format(waypoint.getLongitude()) + "#" + waypoint.getPicto()).draggable(false).anchor(0.5f, 0.8f).icon(BitmapDescriptorFactory.fromResource(R.drawable.marcador_waypoint)));

		googleMap.setInfoWindowAdapter(new WaypointInfoAdapter());

		// This marker is not added to waypointsMap. The camera then animates to zoom 19 with a
		// 30-degree tilt.
		CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(waypoint.getLatitude(), waypoint.getLongitude())).zoom(19.0f).bearing(0).tilt(30).build();
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}

	public void rotateMap(float bearing) {
		if (googleMap != null) {
			// Keeps the current target and zoom and changes only the bearing.
			CameraPosition cameraPosition = new CameraPosition.Builder().target(googleMap.getCameraPosition().target).zoom(googleMap.getCameraPosition().zoom).bearing(bearing).build();
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}

	/**
	 * getInfoWindow returns null, so the map draws its default window frame around the view from
	 * getInfoContents.
	 */
	public class WaypointInfoAdapter implements InfoWindowAdapter {

		public WaypointInfoAdapter() {
		}

		@Override
		public View getInfoContents(Marker marker) {
			displayView(marker);

			return infoWindowWaypoint;
		}

		@Override
		public View getInfoWindow(Marker arg0) {
			return null;
		}

	}

	public void displayView(Marker marker) {
		try {
			// The snippet is split on '#'. Part 0 becomes the description, and part 1 picks the
			// drawable "ge_" + part. A snippet without '#' throws on index 1 and falls into the
			// catch block.
			String sinopsis = marker.getSnippet();
			String splittedSnippet[] = sinopsis.split("#");

			ImageView photo = (ImageView) infoWindowWaypoint.findViewById(R.id.waypoint_photo_information_popup);
			photo.setImageResource(getResources().getIdentifier("ge_" + splittedSnippet[1], "drawable", this.getActivity().getPackageName()));
			photo.setVisibility(View.VISIBLE);

			TextView nombre = (TextView) infoWindowWaypoint.findViewById(R.id.waypoint_name_information_popup);
			nombre.setText(marker.getTitle());

			TextView descriptionText = (TextView) infoWindowWaypoint.findViewById(R.id.waypoint_description_information_popup);
			descriptionText.setText(splittedSnippet[0]);

		} catch (Exception ex) {
			// Fallback for any failure: the photo is hidden and the whole snippet is shown as the
			// description.
			ImageView photo = (ImageView) infoWindowWaypoint.findViewById(R.id.waypoint_photo_information_popup);
			photo.setVisibility(View.GONE);

			TextView nombre = (TextView) infoWindowWaypoint.findViewById(R.id.waypoint_name_information_popup);
			nombre.setText(marker.getTitle());

			TextView descriptionText = (TextView) infoWindowWaypoint.findViewById(R.id.waypoint_description_information_popup);
			descriptionText.setText(marker.getSnippet());
		}
	}

	public void setMapType(final int selectedMapType) {
		Log.v(MAP_FRAGMENT_TAG, "setMapType: " + selectedMapType);
		// Map type values of 99 or above are ignored, and so is any call made before a map is
		// available.
		if (selectedMapType < 99 && googleMap != null) {
			googleMap.setMapType(selectedMapType);
			
			// Refresh the zoom buttons shortly after the layer change.
			if (map_button_zoom_visible && map_button_zoom_in != null) {
				map_button_zoom_in.postDelayed(new Runnable() {
					@Override
					public void run() {
						disableEnableZoomButtons();
					}
				}, 200);
			}
		}
	}

	public void showLocation(boolean showCurrentLocation) {
		// The flag is kept so initMap can enable the location layer if the map is not ready yet.
		// The built-in my-location button stays off.
		keepCurrentLocationVisible=showCurrentLocation;
		if (googleMap!=null){
			googleMap.setMyLocationEnabled(showCurrentLocation);
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			}
	}

	public void allowGestures(boolean allowed) {
		if(googleMap!=null){
			
		
			// Nothing happens without a map, and then the zoom button flag is not stored either.
			// The compass is enabled whichever way allowed is set.
			UiSettings settings = googleMap.getUiSettings();
			settings.setMyLocationButtonEnabled(false);
			settings.setCompassEnabled(true);
			settings.setRotateGesturesEnabled(allowed);
			settings.setScrollGesturesEnabled(allowed);
			settings.setTiltGesturesEnabled(allowed);
			// The zoom buttons follow the gesture setting, and disableEnableZoomButtons updates
			// their alpha only while this flag is true.
			map_button_zoom_visible=allowed;
			if (map_button_zoom_in != null && map_button_zoom_out != null) {
				map_button_zoom_in.setVisibility(allowed ? View.VISIBLE : View.INVISIBLE);
				map_button_zoom_out.setVisibility(allowed ? View.VISIBLE : View.INVISIBLE);
			}
			settings.setZoomGesturesEnabled(allowed);
		 	}
	}

	public LatLngBounds getVisibleMapBounds() {
		LatLngBounds actualBounds = null;
		if (googleMap != null) {
			// The bounds come from what the projection shows now; the method returns null when no
			// map exists.
			actualBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
		}
		return actualBounds;
	}

	@Override
	public void setAllowAutoUpdateOutOfLimitsAlert (boolean allowImmediateOutOfLimits){}

	
	
	public void setMapBounds(LatLngBounds mapBounds, boolean move) {
		Log.v(MAP_FRAGMENT_TAG, "Setting MapBounds");
		// The bounds are stored even when the camera is not moved, so zoomToTrackBounds can use
		// them later.
		this.mapBounds = mapBounds;
		if (googleMap != null && mapBounds != null && move) {
			// Padding is one twentieth of the shorter side, capped at 50. A 720-pixel width gives
			// 36, while 1080 gives 54, which is capped to 50.
			int padding = (int) Math.floor((getView().getWidth() < getView().getHeight() ? getView().getWidth() : getView().getHeight()) / 20);

			if (padding > 50)
				padding = 50;
			// When the view has no size yet, the display size is used instead. The private
			// moveCamera still drops the update until mapLoaded.
			if (getView().getWidth() <= 0 && getView().getHeight() <= 0) {
				moveCamera(CameraUpdateFactory.newLatLngBounds(this.mapBounds, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, padding));
			} else {
				moveCamera(CameraUpdateFactory.newLatLngBounds(this.mapBounds, getView().getWidth(), getView().getHeight(), padding));
			}
		}
	}

	public void setMapCamera(LatLng center, float zoom, float bearing) {
		// Values are only stored here; zoomToCurrentBounds applies them later.
		mapCenter = center;
		mapZoom = zoom;
		mapBearing = bearing;

	}

	public LatLng getMapCenter() {
		if (googleMap != null)
			return googleMap.getCameraPosition().target;
		return null;
	}

	public float getMapZoom() {
		// -1 without a map matches the "keep current zoom" value used by mapCenter.
		if (googleMap != null)
			return googleMap.getCameraPosition().zoom;
		else
			return -1;
	}

	public float getMapBearing() {
		if (googleMap != null)
			return googleMap.getCameraPosition().bearing;
		else
			return 0;
	}

	public void clear() {
		if (googleMap != null) {
			// Removes every marker and polyline from the map. Both marker maps are then emptied so
			// no stale lookups remain.
			googleMap.clear();
		}
		waypointsMap.clear();
		trailsMap.clear();

	}

	@Override
	public void removeLineToOrigin() {
		if (lineToOrigin != null) {
			lineToOrigin.remove();
		}
	}

	@Override
	public void showMapButtonMap(int visibility) {
		if (map_button_map != null) {
			map_button_map.setVisibility(visibility);
		}

	}

	@Override
	public void showMapExpandButton(int visibility) {
		
		// Any value other than GONE or INVISIBLE counts as visible for the remembered flag.
		map_button_expand_visible = visibility==View.GONE || visibility==View.INVISIBLE ? false : true;

		if (map_button_expand != null) {
			map_button_expand.setVisibility(visibility);
		}

	}

	@Override
	public void showMapCollapseButton(int visibility) {
		map_button_collapse_visible=visibility==View.GONE || visibility==View.INVISIBLE ? false : true;
		if (map_button_collapse != null) {
			map_button_collapse.setVisibility(visibility);
		}

	}

	@Override
	public void showViewOverMap(boolean text) {
		if (viwOverMap != null) {
			// The overlay is made clickable only while it is visible, so it takes taps meant for
			// the map only when shown.
			if (text) {
				viwOverMap.setVisibility(View.VISIBLE);
				viwOverMap.setClickable(true);
			} else {
				viwOverMap.setVisibility(View.GONE);
				viwOverMap.setClickable(false);
			}
		}

	}

	@Override
	public void showFollowingButton(boolean show) {
		map_button_follow_visible = show;
		if (map_button_follow != null) {
			if (show)
				map_button_follow.setVisibility(View.VISIBLE);
			else
				map_button_follow.setVisibility(View.GONE);
		}

	}

	@Override
	public void setFollowingButton(int typeFollowing) {
		this.followingState = typeFollowing;
		if (map_button_follow != null) {
			// Each of 0, 1 and 2 selects a follow icon. Other values are stored but leave the
			// current icon in place.
			switch (typeFollowing) {
			case 0:
				map_button_follow.setImageResource(R.drawable.bt_russ01_follows);

				break;
			case 1:
				map_button_follow.setImageResource(R.drawable.bt_russ01);

				break;
			case 2:
				map_button_follow.setImageResource(R.drawable.bt_russ01_pause);

				break;
			}
		}

	}

	@Override
	public int getFollowingButton() {
		return this.followingState;

	}

	public void onCameraChange(CameraPosition arg0) {
		disableEnableZoomButtons();
		if (showZoomLevel) {
			// Fetches the map if it is still missing, because this callback can run before
			// setUpMapIfNeeded has stored it.
			if (googleMap == null) {
				googleMap = getMap();
			}

			float zoom = googleMap.getCameraPosition().zoom;

			if (mMapLoadedListener != null)
				mMapLoadedListener.showZoom("Zoom: " + zoom);

		}
	}

	@SuppressLint("NewApi")
	final void disableEnableZoomButtons() {

		// Works only while the zoom buttons are shown. It also requires an attached activity and
		// SDK above 11, where View alpha methods exist.
		if (map_button_zoom_visible && map_button_zoom_in != null && map_button_zoom_out != null) {

			if (googleMap != null && googleMap.getCameraPosition() != null && getActivity() != null && android.os.Build.VERSION.SDK_INT > 11) {

				final float zoom = googleMap.getCameraPosition().zoom;
				float alphaZoomIn = ALPHA_ENABLED;
				float alphaZoomOut = ALPHA_ENABLED;

				// At the minimum zoom, zoom-out is dimmed; at the maximum, zoom-in is dimmed. The
				// else-if means only zoom-out dims when the minimum and maximum are equal.
				if (zoom <= googleMap.getMinZoomLevel()) {
					alphaZoomOut = ALPHA_DISABLED;
				} else if (zoom >= googleMap.getMaxZoomLevel()) {
					alphaZoomIn = ALPHA_DISABLED;
				}

				// A UI update is posted only when an alpha actually changes, which avoids a new
				// Runnable on every camera move.
				if ((map_button_zoom_in.getAlpha() != alphaZoomIn) || (map_button_zoom_out.getAlpha() != alphaZoomOut)) {

					final float zoomInAlpha = alphaZoomIn;
					final float zoomOutAlpha = alphaZoomOut;
                    // runOnUiThread lets the postDelayed callback and the camera listener update
                    // the views on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            map_button_zoom_in.setAlpha(zoomInAlpha);
                            map_button_zoom_out.setAlpha(zoomOutAlpha);
                        }
                    });
				}
			}
		}
	}

	@Override
	public boolean hasValidMap() {
		// Returns true whatever the state of googleMap.
		return true;
	}

	@Override
	public void zoomIn() {
		// Animates one zoom level up from the current zoom; googleMap must already be set.
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(googleMap.getCameraPosition().zoom + 1);
		googleMap.animateCamera(zoom);
		
	}

	@Override
	public void zoomOut() {
		CameraUpdate zoom = CameraUpdateFactory.zoomTo(googleMap.getCameraPosition().zoom - 1);
		googleMap.animateCamera(zoom);
		
	}

	@Override
	public boolean canRotate() {
		// Rotation is reported as supported unconditionally.
		return true;
	}

	@Override
	public void setUserPanListener(WLMapFragment.UserPanListener listener) {
		
		userPanListener=listener;
		

	}

}
