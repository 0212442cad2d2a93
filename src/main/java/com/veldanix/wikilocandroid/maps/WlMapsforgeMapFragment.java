/*
 * Shows an offline map file in a fragment and draws trails, shadows, waypoints, a location marker
 * and helper lines on it as layers. onCreateView sets things up in a fixed order: the layer
 * manager, a tile cache sized from the screen diagonal, the start position read from the map file,
 * the tile renderer layer, and then initialisation that waits until the view has a size. Callers
 * add content through loadTrail, loadWaypoint and lineCoords, and move the camera through the
 * mapCenter and zoom methods. onChange keeps the zoom buttons, zoom label and out-of-limits label
 * in step. onStop hands the tile cache to VeldanixApp and removes every layer, and onStart
 * rebuilds only the renderer layer, so trails and markers added before a stop have to be loaded
 * again.
 */
package com.veldanix.wikilocandroid.maps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.mapsforge.a.a.b;
import org.mapsforge.a.a.s;
import org.mapsforge.a.c.e;
import org.mapsforge.map.android.a.k;
import org.mapsforge.map.android.util.a_2;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.b.a.g;
import org.mapsforge.map.b.b_2;
import org.mapsforge.map.b.e.o;
import org.mapsforge.map.c.a.c;
import org.mapsforge.map.c.d;

/**
 * Fragment to display the map
 */
public class WlMapsforgeMapFragment extends Fragment implements WLMapFragment, c {
	private static final String TAG = "mapFragment";
	public static final String MAP_FRAGMENT_TAG = "mapFragment";
	/**
	 * Delay between the checks done by doCheckMapLoaded, which keeps posting itself at this
	 * interval until the map view has a height.
	 */
	private static final int CHECK_MAP_LOADED_MILLISECONDS = 1500;
	/**
	 * Zoom range used both by initializePosition and by disableEnableZoomButtons, which fades a
	 * zoom button once the zoom reaches either end.
	 */
	private static final byte ZOOM_LEVEL_MAX = 19;
	private static final byte ZOOM_LEVEL_MIN = 3;
	private View viwOverMap;
	protected int trailColor;
	protected int shadowColor;

	/**
	 * Set only by getInitialPosition, so it stays false when initializePosition never needs a
	 * start position from the file.
	 */
	private boolean hasValidMap = false;

	ViewGroup lblOutsideMap;

	WLMapFragment.UserPanListener userPanListener;

	public RotateView rotateView;

	MapLoadedListener mMapLoadedListener;

	View mapLoading;

	public void setMapLoadedListener(MapLoadedListener mMapLoadedListener) {
		this.mMapLoadedListener = mMapLoadedListener;
	}

	public MapView mapView;
	protected b_2 layerManager;

	protected org.mapsforge.map.b.c.c lineToOrigin;

	/**
	 * Last bounds from setMapBounds or loadTrailOnMap; zoomToTrackBounds and zoomToCurrentBounds
	 * zoom to them later.
	 */
	protected LatLngBounds mapBounds;
	/**
	 * Camera stored by setMapCamera and also overwritten by zoomIn and zoomOut;
	 * zoomToCurrentBounds prefers it over mapBounds when mapCenter is set.
	 */
	protected LatLng mapCenter;
	protected byte mapZoom;

	protected d mapViewPosition;
	protected o tileRendererLayer;
	private MyLocationOverlay myLocationOverlay;
	/**
	 * Header info of the open map file, filled by getInitialPosition; the limit checks,
	 * zoomToMapFile and zoomToMapCenter do nothing useful while it is null.
	 */
	private org.mapsforge.map.d.a.c mapFileInfo;


	private ImageView map_button_map;
	private ImageView map_button_expand;
	private ImageView map_button_collapse;
	private ImageView map_button_follow;


	protected int trackStrokeWidth = 8;
	/**
	 * When false, onChange leaves the out-of-limits label alone;
	 * setAllowAutoUpdateOutOfLimitsAlert changes it and hides the label when it is turned off.
	 */
	private boolean allowAutoUpdateOutOfLimitsAlert = true;

	public boolean keepCurrentLocationVisible = false;

	private String mapFilePath;
	// Caching
	protected HashMap<String, b> markers = new HashMap<String, b>();
	/**
	 * Set in initMap; zoomToCurrentBounds and the out-of-limits check in onChange do nothing until
	 * it is true.
	 */
	private boolean mapLoaded = false;

	/**
	 * The show* setters can run before the view exists, so they record the wanted state here and
	 * onCreateView applies it to the newly inflated buttons.
	 */
	private boolean map_button_expand_visible = false;
	private boolean map_button_collapse_visible = false;
	private boolean map_button_follow_visible = false;

	private boolean map_button_zoom_visible = false;
	ImageView map_button_zoom_in;
	ImageView map_button_zoom_out;
	private g tileCache;
	private boolean showLocation;
	private int followingState;
	/**
	 * Guards against adding a second renderer layer: onCreateView and onStart both call
	 * createLayers, and onStop resets this to false after removing every layer.
	 */
	private boolean createdLayers = false;
	protected boolean showZoomLevel = false;
	/**
	 * Last alpha values applied to the zoom buttons. They start at 0, so the first real update
	 * always passes the equality check in disableEnableZoomButtons.
	 */
	float currentAlphaIn = 0f;
	float currentAlphaOut = 0f;

	Handler mHandler = new Handler();
	private TextView txtCredits;
	private String credits;

	/**
	 * Reads the trail and shadow colours once per fragment instance; later changes to the
	 * selection only show up in a new fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate");

		super.onCreate(savedInstanceState);

		trailColor = MapUtils.getSelectedColorTrail();
		shadowColor = MapUtils.getSelectedColorShadow();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.map_view, container,
				false);


		map_button_map = (ImageView) view.findViewById(R.id.map_button_map);
		map_button_expand = (ImageView) view.findViewById(R.id.map_button_expand);
		map_button_collapse = (ImageView) view.findViewById(R.id.map_button_collapse);
		map_button_follow = (ImageView) view.findViewById(R.id.map_button_follow);

		map_button_zoom_in = (ImageView) view.findViewById(R.id.map_button_zoom_in);
		map_button_zoom_out = (ImageView) view.findViewById(R.id.map_button_zoom_out);
		// Restores button visibility that was requested before the view was inflated.
		if (map_button_expand_visible) map_button_expand.setVisibility(View.VISIBLE);
		if (map_button_collapse_visible) map_button_collapse.setVisibility(View.VISIBLE);
		if (map_button_follow_visible) map_button_follow.setVisibility(View.VISIBLE);

		if (map_button_zoom_visible) {
			map_button_zoom_in.setVisibility(View.VISIBLE);
			map_button_zoom_out.setVisibility(View.VISIBLE);
		}


		viwOverMap = (View) view.findViewById(R.id.overMap);

		mapLoading = view.findViewById(R.id.mapLoading);

		mapView = (MapView) view.findViewById(R.id.mapView);

		rotateView = (RotateView) view.findViewById(R.id.rotateView);
		lblOutsideMap = (ViewGroup) view.findViewById(R.id.lblOutsideMap);

		mapView.setClickable(true);

		mapView.getFpsCounter().a(false);
		mapView.getMapScaleBar().a(false);
		// hasZoomControls returns false here, so the built-in controls stay off and only the
		// layout's own zoom buttons are used.
		mapView.setBuiltInZoomControls(hasZoomControls());

		// The position must exist before createLayers, which passes mapViewPosition to the tile
		// renderer layer.
		mapViewPosition = initializePosition(mapView.getModel().d);
		txtCredits = (TextView) view.findViewById(R.id.txtCredits);

		// 1 - CREATE LAYERS MANAGERS
		createLayerManagers();

		// 2 - CREATE TILE CACHES
		createTileCaches();

		// 3 - CREATE LAYERS
		createLayers();

		// 4 - LOAD MAP
		loadMap();

		// Credits are applied only here, so setCredit has to be called before the view is created
		// for the text to appear.
		updateCreditsText();

		return view;
	}


	/**
	 * On the first start the layers already exist from onCreateView, so createLayers is skipped;
	 * after a stop it rebuilds the renderer layer.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mapViewPosition.a(this);
		if (!createdLayers) createLayers();
		// Flipping the flag first makes the value passed to the setter differ from the stored one,
		// so its change check passes and it re-applies the original value: hiding the label if
		// alerts are off, or running onChange if they are on.
		allowAutoUpdateOutOfLimitsAlert = !allowAutoUpdateOutOfLimitsAlert;
		setAllowAutoUpdateOutOfLimitsAlert(!allowAutoUpdateOutOfLimitsAlert);
	}


	@Override
	public void onStop() {

		mapViewPosition.b(this);
		Log.v("Veldanix", "saving TileCache");
		// The tile cache is handed to VeldanixApp here, and createTileCaches reads it back when the
		// view is created again.
		if (tileCache != null) VeldanixApp.setMapsforgeTileCache(tileCache);

		// Removes every layer, including the tile renderer and the location overlay; createdLayers
		// is cleared so onStart adds a fresh renderer layer.
		destroyLayers(true, true);
		createdLayers = false;

		super.onStop();
	}

	@Override
	public void onDestroy() {

		Log.v(TAG, "onDestroy WLMapFragment");
		markers.clear();

		// Stops location updates before the position object is torn down below.
		if(myLocationOverlay != null)
			myLocationOverlay.disableMyLocation();

		super.onDestroy();

		destroyMapViewPositions();

		// Para cerrar el tileCache
		mapView.a();

		// Stops the repeating doCheckMapLoaded poll, which would otherwise keep posting itself
		// after the views are gone.
		if(mHandler != null){
			try{
				mHandler.removeCallbacks(doCheckMapLoaded);
			}catch (Exception e) {
			}
		}

		k.e();

	}

	/**
	 * Leaves mapViewPosition null, so any later call that uses it, such as isInsideFileLimits,
	 * sees no position.
	 */
	protected void destroyMapViewPositions() {

		// destroy all managed mapViewPositions
		this.mapViewPosition.b();

		this.mapViewPosition = null;

	}

	/**
	 * Asks the map file for a start position only when the current centre is exactly (0, 0).
	 * getInitialPosition is called once in the check and again to apply the result, and each call
	 * reopens the file and sets hasValidMap and mapFileInfo.
	 */
	protected d initializePosition(final d mapViewPosition) {
		if (mapViewPosition.c().equals(new org.mapsforge.a.c.c(0, 0)) && getInitialPosition() != null) {
			mapViewPosition.a(getInitialPosition());
		}
		// Hasta donde se permite hacer zoom
		mapViewPosition.b(ZOOM_LEVEL_MAX);
		// Hasta donde se permite quitar zoom
		mapViewPosition.c(ZOOM_LEVEL_MIN);
		return mapViewPosition;
	}

	/**
	 * Opens the map file and returns its stored start point, or the centre of its box, together
	 * with a start zoom. Returns null and shows a toast when the file can't be opened.
	 */
	protected e getInitialPosition() {
		// Sets the map to a starting position.
		e mapPosition = null;

		org.mapsforge.map.d.e d_e =null;
		try{
			d_e = new org.mapsforge.map.d.e(getMapFile());
		}catch (Exception e) {
		}
		// Any exception from opening the file leaves d_e null, so an unreadable or missing file
		// ends up in the invalid-map branch below.
		if (d_e != null) {
			hasValidMap = true;
			mapFileInfo = d_e.e();

			if (mapFileInfo != null && mapFileInfo.l != null) {
				// Zoom por defecto que viene en el mapa, si no 12
				byte startZoom= 12;

				if (mapFileInfo.m != null) {
					startZoom = mapFileInfo.m.byteValue();
				}
				mapPosition = new e(mapFileInfo.l, startZoom);
			} else if (mapFileInfo != null) {
				// The centre is the average of the two box coordinates; for example, a.a of 40.0
				// and c_3 of 42.0 gives 41.0. The zoom is fixed at 12 in this branch.
				double mapCenterX = (mapFileInfo.a.a + mapFileInfo.a.c_3) / 2;
				double mapCenterY = (mapFileInfo.a.b + mapFileInfo.a.d_3) / 2;
				mapPosition = new e(new org.mapsforge.a.c.c(mapCenterX, mapCenterY), (byte) 12);
			}

		} else {
			// Logs and reports the failure; the caller then keeps the map's current position
			// because the result is null.
			hasValidMap = false;
			String txtError = "Invalid Map File " + getMapFilePath();
			Exception ex = new IllegalArgumentException(txtError);
			Utils.logException(ex);
			Log.e("Veldanix", txtError);

			Toast.makeText(getActivity(), R.string.map_no_valid, Toast.LENGTH_LONG).show();

		}


		return mapPosition;

	}


	protected void createLayerManagers() {
		// Asigna la capa de trabajo
		layerManager = mapView.getLayerManager();
	}

	// TILE CACHE
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void createTileCaches() {

		this.mapView.getModel().b.a(1f);
		// Calls a() on the cache that onStop stored in VeldanixApp before a new cache is built.
		if (VeldanixApp.getMapsforgeTileCache() != null) VeldanixApp.getMapsforgeTileCache().a();
		Log.v("Veldanix", "creating TileCache (tilesize: " + this.mapView.getModel().a.d() + ")");
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Cache size is the screen diagonal in pixels
		int cacheSize;
		// Display.getSize is used only from API 13; older devices fall back to the deprecated
		// width and height getters.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			// For example, a 1080×1920 screen gives hypot ≈ 2202.9, cast to 2202.
			cacheSize = (int) Math.hypot(size.x,size.y);
		}else{
			cacheSize = (int) Math.hypot(display.getWidth(),display.getHeight());
		}
		// Builds the cache id from the map path with all slashes removed, so
		// "/sdcard/maps/alps.map" becomes "sdcardmapsalps.map" and each map file gets its own
		// cache.
		String cacheID = mapFilePath.replace("/", "");
		if (cacheID.contains("_veldanix-") && cacheID.length() > 40) cacheID.substring(30);
		System.out.println("********************** "+cacheID);


		// The new cache is kept in tileCache, which createLayers passes to the renderer and onStop
		// hands to VeldanixApp.
		final g firstLevelTileCache = a_2.a(getActivity(), cacheID, this.mapView.getModel().a.d(),
				cacheSize, cacheSize, mapView.getModel().b.b(), true);

		this.tileCache = firstLevelTileCache;
	}

	// LAYERS
	protected void destroyLayers(boolean destroyTileRenderer, boolean withLocationOverlay) {
		// Goes through the layer list, passing each layer to b on the list and then calling its
		// onDestroy. The two flags spare the location overlay and the tile renderer; clear()
		// passes false for both, so only trails, markers and lines are dropped.
		for (org.mapsforge.map.b.a_2 layer : layerManager.a()) {
			if (withLocationOverlay == false && layer == myLocationOverlay) continue;
			if (destroyTileRenderer == false && layer == this.tileRendererLayer) continue;

			layerManager.a().b(layer);
			layer.onDestroy();
		}
	}

	protected float getScreenRatio() {
		// On Android tiles are handled as bitmaps which are already adapted to the
		// device's
		// display density.
		return 1.0f;
	}

	protected boolean hasZoomControls() {
		return false;
	}

	/**
	 * Starts at once when the view already has a size; otherwise waits for the first global
	 * layout, because the map cannot be set up while width or height is 0.
	 */
	protected void loadMap() {
		Log.v(TAG, "Init map WLMapsForgeMapFragment");

		int wid = mapView.getWidth();
		int hei = mapView.getHeight();
		if (wid > 0 && hei > 0) {
			initMap();
		} else {

			Log.v("Veldanix", "width = " + wid + ", height = " + hei);
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressLint("NewApi")
						@Override
						public void onGlobalLayout() {
							Log.v("Veldanix", "onGlobalLayout");
							// removeOnGlobalLayoutListener exists only from API 16, so older
							// devices use the deprecated name. Removing the listener makes this
							// block run once.
							if (android.os.Build.VERSION.SDK_INT < 16) {
								mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							} else {
								mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
							Log.e("Veldanix", "Map Loaded!!!!");

							// Starts the poll that hides the loading view once the map view has a
							// height.
							mHandler.postDelayed(doCheckMapLoaded, CHECK_MAP_LOADED_MILLISECONDS);

							initMap();
						}
					}
					);
		}
	}
	/**
	 * Hides the loading indicator once the map view reports a positive height; otherwise it posts
	 * itself again after 1500 ms. Exceptions, such as views that no longer exist, count as "not
	 * loaded yet".
	 */
	Runnable doCheckMapLoaded = new Runnable()  {
		@Override
		public void run() {
			Log.v("Veldanix", "Map height: "+mapView.getHeight()+"!!");
			try{
				if (mapView.getHeight() > 0){
					mapLoading.setVisibility(View.GONE);
					Log.v("Veldanix", "Map LOADED!!! (height: "+mapView.getHeight() +" - "+ getVisibleMapBounds() + ")");
					return;
				}
			}catch (Exception e) {
			}
				Log.i("Veldanix", "Not loaded yet, keep trying!!!");
			mHandler.postDelayed(doCheckMapLoaded, CHECK_MAP_LOADED_MILLISECONDS);
		}
	};


	/**
	 * Marks the map as loaded, tells the listener, and installs a gesture detector that reports
	 * one-finger drags as user pans.
	 */
	public void initMap() {

		Log.v("Veldanix", "WLMapsForgeMap initMap");
		mapLoaded = true;
		if (mMapLoadedListener != null) mMapLoadedListener.mapLoaded();

		// onScroll returns false, so reporting the pan doesn't consume the event and the map still
		// receives it.
		GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
			// Single finger swipe on the map (looking around)
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (userPanListener != null) userPanListener.userPanDetected();
				return false;
			}
		});
		mapView.setGestureDetector(gestureDetector);

	}

	/**
	 * Adds the renderer layer for the current map file, tile cache and render theme. Layers count
	 * as created only when MapUtils returns a layer; in that case the location overlay is also
	 * added when showLocation was asked for earlier.
	 */
	protected void createLayers() {

		tileRendererLayer = MapUtils.createTileRendererLayer(tileCache, mapViewPosition, getMapFile(), getRenderTheme(), false);

		// When MapUtils returns null, createdLayers stays false and onStart will try again.
		if (tileRendererLayer != null) {
			layerManager.a().a(tileRendererLayer);
			createdLayers = true;

			showLocation(showLocation);
		}

	}


	/**
	 * Caches one bitmap per name in markers, so repeated markers share one decoded drawable. Every
	 * lookup, cached or new, calls d() on the bitmap before it is returned.
	 */
	private b getBitmapForLayerFromResource(int id, String name) {
		b bitmap;
		if (markers.containsKey(name)) {
			bitmap = markers.get(name);
		} else {
			bitmap = org.mapsforge.map.android.a.c.b(getResources().getDrawable(id));
			markers.put(name, bitmap);
		}
		bitmap.d();
		return bitmap;
	}

	/**
	 * Picks a marker drawable named after the trail's activity, for example "ge_5" for activity 5,
	 * and caches it under that name.
	 */
	private b getBitmapForLayerFromTrail(TrailItem trail) {
		b bitmap;
		try {
			// getIdentifier returns 0 for a missing drawable and getDrawable(0) throws, so an
			// unknown activity ends in the catch block and uses ge_0.
			String fileName = "ge_" + trail.getActivity();
			if (markers.containsKey(fileName)) {
				bitmap = markers.get(fileName);
			} else {
				bitmap = org.mapsforge.map.android.a.c.b(getResources().getDrawable(
						getResources().getIdentifier(fileName,
								"drawable", getActivity().getApplicationContext().getPackageName())));
				markers.put(fileName, bitmap);
			}
			bitmap.d();

		} catch (Exception e) {

			// Fallback icon, cached under "ge_0" like any other.
			if (markers.containsKey("ge_0")) {
				bitmap = markers.get("ge_0");
			} else {
				bitmap = org.mapsforge.map.android.a.c.b(getResources().getDrawable(R.drawable.ge_0));
				markers.put("ge_0", bitmap);
			}
			bitmap.d();

		}
		return bitmap;
	}

	/**
	 * Adds a pin marker at the waypoint with no offset. A tap inside the marker is consumed and
	 * forwarded to the listener. A failure there, including a missing listener, is only logged and
	 * the tap still counts as handled.
	 */
	private void addWaypoint (final WLWaypoint waypoint){
		// Add waypoint Marker
		final b wpBitmap = getBitmapForLayerFromResource(R.drawable.pin_poi, "pin_poi");
		int xOffset = 0;
		int yOffset = 0;
		org.mapsforge.map.b.c.b markerPoint = new org.mapsforge.map.b.c.b(
				new org.mapsforge.a.c.c(waypoint.getLatitude(), waypoint.getLongitude()),
				wpBitmap,
				xOffset, yOffset) {

			@Override
			public boolean onTap(org.mapsforge.a.c.c geoPoint, org.mapsforge.a.c.f viewPosition, org.mapsforge.a.c.f tapPoint) {
				if (contains(viewPosition, tapPoint)) {
					try {
						mMapLoadedListener.waypointTapped(waypoint);
					} catch (Exception e) {
						Utils.log(Log.ERROR, "Veldanix", "Marker tapped: " + e.getMessage());
					}

					return true;
				}
				return false;

			}
		};
		layerManager.a().a(markerPoint);


	}




	/**
	 * Chooses the render theme by screen density: above 2 (for example 3.0) the xxhdpi theme,
	 * above 1 (for example 1.5 or 2.0) the default, otherwise (1.0 or 0.75) the ldpi theme.
	 * OSMARENDER is returned only if building the asset theme throws.
	 */
	protected org.mapsforge.map.e.d getRenderTheme() {

		try {
			float density = getResources().getDisplayMetrics().density;
			Log.v("Veldanix", "Density: " + density);

			if (density > 2) return new org.mapsforge.map.android.c.a_2(getActivity().getApplicationContext(), "", "Veldanix_xxhdpi/Veldanix.xml");
			if (density > 1) return new org.mapsforge.map.android.c.a_2(getActivity().getApplicationContext(), "", "Veldanix/Veldanix.xml");
			else return new org.mapsforge.map.android.c.a_2(getActivity().getApplicationContext(), "", "Veldanix_ldpi/Veldanix.xml");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return org.mapsforge.map.e.a_2.OSMARENDER;
	}


	/**
	 * Records the path in the log string before creating the File, so the last requested path is
	 * kept even if creation fails. In that case null is returned.
	 */
	public File getMapFile(){
		Log.v("Veldanix", "Map file: "+getMapFilePath());
		File mapFile = null;
		try{
			Utils.setLogString("Last_getMapFile_Path", getMapFilePath());
			mapFile = new File(getMapFilePath());
		}catch (Exception e) {
			Utils.logException(e);
		}
		return mapFile;
	}


	protected String getMapFilePath() {
		return this.mapFilePath;
	}

	public void setMapFilePath(String mapFilePath) {
		this.mapFilePath = mapFilePath;
	}


	/**
	 * The bounds are stored before the null checks, so zoomToTrackBounds and zoomToCurrentBounds
	 * can use them later even if the view doesn't exist yet. The map moves now only when
	 * isCurrentUserLocation is true.
	 */
	public void setMapBounds(final LatLngBounds latLngBounds,
			final boolean isCurrentUserLocation) {

		Log.v("Veldanix", "setMapBounds(LatLngBounds mapBounds: " + latLngBounds + ")");
		this.mapBounds = latLngBounds;
		if (mapView == null || this.mapBounds == null) return;
		if (isCurrentUserLocation) {
			zoomToBounds(mapBounds,false);
		} 

	}


	/**
	 * Only stores the camera for zoomToCurrentBounds; the map doesn't move. The zoom is truncated,
	 * so 15.9 is stored as 15, and the bearing is not kept.
	 */
	public void setMapCamera(final LatLng mapCenterLatLng, final float mapZoom,
			final float mapBearing) {

		Log.i("Veldanix", "Set mapZOOM: "+mapZoom+ " (fl: " + (byte) mapZoom+")");
		this.mapCenter = mapCenterLatLng;
		this.mapZoom = (byte) mapZoom;

	}

	public LatLng getMapCenter() {
        if (mapView == null || mapView.getModel()==null || mapView.getModel().d == null) return null;
		org.mapsforge.a.c.c ll = mapView.getModel().d.c();
		return new LatLng(ll.a, ll.b);
	}

	/**
	 * Returns -1 when the view or its model isn't available, which callers can tell apart from any
	 * real zoom level.
	 */
	public float getMapZoom() {
        if (mapView == null || mapView.getModel()==null || mapView.getModel().d == null) return -1f;
		byte zoom =mapView.getModel().d.g();
		Log.i("Veldanix", "mapZOOM: "+ zoom + " (fl: " + (float) zoom+")");
		return  zoom;
	}

	public float getMapBearing() {
		return rotateView.getHeading();
	}

	/* (non-Javadoc)
	 * @see com.veldanix.wikilocandroid.maps.WLMapFragment#getVisibleMapBounds()
	 */
	@Override
	public LatLngBounds getVisibleMapBounds() {
		// Any exception while computing the box, for example before the view has dimensions, makes
		// this return null.
		LatLngBounds ll = null;
		try{
			org.mapsforge.a.c.a_2 bbox = org.mapsforge.map.g.b.a(mapView.getModel().d.d(), mapView.getDimension(), mapView.getModel().a.d());
			Log.v("Veldanix", "bounds ["+bbox.c_3+", "+bbox.d_3+" - "+bbox.a+", "+bbox.b+"]");
			ll = new LatLngBounds(new LatLng(bbox.c_3, bbox.d_3), new LatLng(bbox.a,bbox.b));
		}catch (Exception ex) {
		}
		return ll;
	}

	public void setMapType(final int mapType) {
		Log.v("Veldanix", "setMapType(int mapType, boolean save)");
	}

	/**
	 * Keeps the renderer and the location overlay and removes everything else.
	 */
	public void clear() {
		Log.v("Veldanix", "clear()");
		destroyLayers(false, false);
	}


	/**
	 * Adds one marker for the trail at its start point, using the activity icon. Tapping it opens
	 * a confirmation dialog, and only Continue forwards the trail to the listener.
	 */
	public boolean loadTrail(final TrailItem trail) {
		Log.v("Veldanix", "loadTrail(TrailItem trail:" + trail + ")");
		// Add waypoint Marker
		b wpBitmap = getBitmapForLayerFromTrail(trail);
		int xOffset = 0;
		int yOffset = 0;
		org.mapsforge.map.b.c.b markerPoint = new org.mapsforge.map.b.c.b(
				new org.mapsforge.a.c.c(trail.getBeginLat(), trail.getBeginLong()),
				wpBitmap,
				xOffset, yOffset) {

			@Override
			public boolean onTap(org.mapsforge.a.c.c geoPoint, org.mapsforge.a.c.f viewPosition, org.mapsforge.a.c.f tapPoint) {
				if (contains(viewPosition, tapPoint)) {

					try {
						// The dialog cannot be dismissed by touching outside it, only by its
						// buttons or the back key.
						AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
						builder.setTitle("");
						builder.setMessage(trail.getName());
						builder.setCancelable(true);
						builder.setCanceledOnTouchOutside(false);
						builder.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.lblCancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Log.v("Veldanix", "cancel");
								dialog.cancel();
							}
						});

						builder.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.lblContinue), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Log.v("Veldanix", "continue");
								mMapLoadedListener.trailTapped(trail);
							}
						});

						// The dialog isn't shown while the activity is finishing, but the tap is
						// still reported as handled. Only an exception returns false, which lets
						// the tap go on to other layers.
						if (!getActivity().isFinishing()) {
							builder.show();
						}
						return true;
					} catch (Exception e) {
						Utils.log(Log.ERROR, "Veldanix", "Trail tapped: " + e.getMessage());
					}
				}
				return false;
			}
		};
		layerManager.a().a(markerPoint);
		return true;

	}


	/**
	 * Delegates with bearing 0, which also resets any rotation, and then updates the zoom buttons
	 * and zoom label again.
	 */
	public void mapCenter(final LatLng latlng, final float zoom) {
		mapCenter(latlng, zoom, 0f);
		disableEnableZoomButtons();
		if (showZoomLevel && zoom > 0) mMapLoadedListener.showZoom("Zoom: "+((float) zoom));
	}

	/**
	 * Does nothing until the view and its model exist. A zoom of 0 or less keeps the current zoom;
	 * a positive zoom is truncated to a byte, so 14.7 becomes 14.
	 */
	public void mapCenter(final LatLng latlng, final float zoom, final float bearing) {
        if (mapView == null || mapView.getModel()==null || mapView.getModel().d == null) return;
		Log.v("Veldanix", "mapCenter(LatLng latlng:" + latlng + ", float zoom: " + zoom + ", float bearing:" + bearing + ")");
		org.mapsforge.a.c.c point = new org.mapsforge.a.c.c(latlng.latitude, latlng.longitude);
		if(zoom > 0) mapView.getModel().d.a((byte) zoom);
		mapView.getModel().d.a(point);
		// Rotate
		rotateMap(bearing);
		disableEnableZoomButtons();
		if (showZoomLevel && zoom > 0) mMapLoadedListener.showZoom("Zoom: "+((float) zoom));
	}


	public void mapCenter(final Location location, final float zoom, final float bearing) {
        if (mapView == null || mapView.getModel()==null || mapView.getModel().d == null) return;
		Log.v("Veldanix", "mapCenter(Location location:" + location + ", float zoom: " + zoom + ", float bearing:" + bearing + ")");

		org.mapsforge.a.c.c point = new org.mapsforge.a.c.c(location.getLatitude(), location.getLongitude());

		if(zoom > 0) mapView.getModel().d.a((byte) zoom);
		mapView.getModel().d.a(point);
		// Rotate
		rotateMap(bearing);
		disableEnableZoomButtons();
		if (showZoomLevel && zoom > 0) mMapLoadedListener.showZoom("Zoom: "+((float) zoom));
	}


	/**
	 * Same as the bearing overload, except that it doesn't touch the rotation, so the current
	 * heading is kept.
	 */
	public void mapCenter(final Location location, final float zoom) {
        if (mapView == null || mapView.getModel()==null || mapView.getModel().d == null) return;
		Log.v("Veldanix", "mapCenter(Location location:" + location + ", int zoom:" + zoom + ")");

		org.mapsforge.a.c.c point = new org.mapsforge.a.c.c(location.getLatitude(), location.getLongitude());
		
		if(zoom > 0) mapView.getModel().d.a((byte) zoom);
		mapView.getModel().d.a(point);
		
		disableEnableZoomButtons();
		if (showZoomLevel && zoom > 0) mMapLoadedListener.showZoom("Zoom: "+((float) zoom));
	}

	/**
	 * Draws the shadow first (shadow colour, start and end pins, waypoints) when it has
	 * coordinates, then the current activity with a start pin but no end pin. Always returns
	 * false.
	 */
	public boolean loadTrailAndShadow() {
		Log.v("Veldanix", "loadTrailAndShadow()");

		WLShadow shadow = null;
		WLActivity activity = null;

		Log.v("Veldanix", "Loading trail and shadow.");

		shadow = VeldanixApp.getShadow();
		activity = VeldanixApp.getActiv();

		// getCoords is checked on the shadow only; the activity trail is always drawn, and an
		// empty one adds just its waypoints.
		if (shadow.getCoords() > 0) {
			Log.i("Veldanix", "Loading shadow.");
			loadTrail(shadow, 2, true, true, true);
		}

		Log.i("Veldanix", "Loading trail.");
		loadTrail(activity, 1, true, false, true);
		return false;

	}

	public void loadTrailOnMap() {
		Log.v("Veldanix", "loadTrailOnMap()");

		WLActivity trail = null;

		trail = VeldanixApp.getActiv();

		if (trail.getCoords() > 0) {
			Log.v("Veldanix", "Load trail");
			// The built bounds become mapBounds, so a later zoomToTrackBounds frames this trail.
			mapBounds = loadTrail(trail, 1, true, true, true).build();
			mMapLoadedListener.trailLoaded();

		} else {
			Log.v("Veldanix", "No positions");
		}

	}

	// shadowType 2 draws the trail as a shadow
	public LatLngBounds.Builder loadTrail(final WLTrail trail, final int shadowType, final boolean showStartPoint, final boolean showDetinationPoint, final boolean showWaypoints) {
		// Draws the trail as a polyline, optionally with start and end pins and waypoint markers,
		// and returns a bounds builder covering all positions. Returns null when the trail has no
		// positions, in which case waypoints can still be added.
		Log.v("Veldanix", "loadTrail(WLTrail wltrail:" + trail + ", int type:" + shadowType
				+ ", boolean showStartPoint:" + showStartPoint
				+ ",boolean showEndPoint:" + showDetinationPoint + ", boolean showWaypoints:" + showWaypoints + ")");


		// Type 2 uses the shadow colour; any other type uses the trail colour.
		int trailColor = shadowType == 2 ? shadowColor : this.trailColor;

		final org.mapsforge.map.b.c.c polyline = new org.mapsforge.map.b.c.c(
				MapUtils.createPaint(trailColor, trackStrokeWidth, s.STROKE), org.mapsforge.map.android.a.c.a);
		List<WLGpsPosition> trailItemList = trail.getPositions();
		LatLngBounds.Builder bounds =  null;
		if (trailItemList != null && !trailItemList.isEmpty()) {
			bounds = new LatLngBounds.Builder();
			int i = 0;
			List<org.mapsforge.a.c.c> geoPointList = polyline.a();
			// Holds the list's monitor while copying, so code that synchronizes on the same list
			// can't change it in the middle of the copy.
			synchronized (trailItemList) {
				for (WLGpsPosition gpsPosition : trailItemList) {
					geoPointList.add(new org.mapsforge.a.c.c(gpsPosition.getLatitude(), gpsPosition.getLongitude()));
					bounds.include(new LatLng(gpsPosition.getLatitude(), gpsPosition.getLongitude()));

					i++;
				}
			}
			layerManager.a().a(polyline);

			if (showDetinationPoint) {
			    // i equals the number of copied positions, so i-1 is the index of the last one.
			    WLGpsPosition destGpsPosition = trailItemList.get(i-1);
				b wpBitmap = getBitmapForLayerFromResource(R.drawable.pin_stop, "pin_stop");
				// Both pins are offset vertically by minus half of wpBitmap.b(); for a value of 48
				// the offset is -24. Their taps are consumed and logged only.
				org.mapsforge.map.b.c.b markerPoint = new org.mapsforge.map.b.c.b(
						new org.mapsforge.a.c.c(destGpsPosition.getLatitude(), destGpsPosition.getLongitude()),
						wpBitmap,
						0, -wpBitmap.b()/2) {

					@Override
					public boolean onTap(org.mapsforge.a.c.c geoPoint, org.mapsforge.a.c.f viewPosition, org.mapsforge.a.c.f tapPoint) {
						if (contains(viewPosition, tapPoint)) {
							Log.w("Tapp", "The Marker was touched with onTap: " + getLatLong().toString());
							return true;
						}
						return false;
					}
				};
				layerManager.a().a(markerPoint);
			}

			if (showStartPoint) {
			    WLGpsPosition sourceGpsPosition = trailItemList.get(0);
				b wpBitmap = getBitmapForLayerFromResource(R.drawable.pin_start, "pin_start");
				org.mapsforge.map.b.c.b markerPoint = new org.mapsforge.map.b.c.b(
						new org.mapsforge.a.c.c(sourceGpsPosition.getLatitude(), sourceGpsPosition.getLongitude()),
						wpBitmap,
						0, -wpBitmap.b()/2) {

					@Override
					public boolean onTap(org.mapsforge.a.c.c geoPoint, org.mapsforge.a.c.f viewPosition, org.mapsforge.a.c.f tapPoint) {
						if (contains(viewPosition, tapPoint)) {
							Log.w("Tapp", "The Marker was touched with onTap: " + getLatLong().toString());
							return true;
						}
						return false;
					}
				};
				layerManager.a().a(markerPoint);
			}
		}



		// Marks each waypoint as shadow or not before adding it, so shadow waypoints can be told
		// apart from the current trail's in waypointTapped.
		if (showWaypoints) {
			List<WLWaypoint> wayPoints = trail.getWaypoints();
			// Add Waypoints Markers
			for (WLWaypoint waypoint : wayPoints) {
				if (shadowType == 2)
					waypoint.setFromShadow(true);
				else
					waypoint.setFromShadow(false);

				addWaypoint(waypoint);
			}
		}
		
		// Runs after every layer has been added, then calls b() on the layer manager.
		putMyLocationOnTop();
		layerManager.b();
		return bounds;
	}

	/**
	 * When layers don't exist yet, only the flag is stored, and createLayers calls this again once
	 * the renderer layer is added. Every call with true while layers exist adds another overlay;
	 * false only records the flag.
	 */
	public void showLocation(boolean show) {
		Log.v("Veldanix", "showLocation(boolean showLocation:" + show + ")");
		this.showLocation = show;
		if( createdLayers && show){
			final b myLocationBitmap = getBitmapForLayerFromResource(R.drawable.my_location, "my_location");
			myLocationOverlay = new MyLocationOverlay(getActivity().getApplicationContext(),
					mapViewPosition,
					myLocationBitmap);
			layerManager.a().a(myLocationOverlay);
			myLocationOverlay.enableMyLocation(false);
		}

	}

	/**
	 * Adds a single waypoint marker and always returns false.
	 */
	public boolean loadWaypoint(final WLWaypoint waypoint) {
		Log.v("Veldanix", "loadWaypoint(WLWaypoint waypoint:" + waypoint + ")");
		addWaypoint(waypoint);
		putMyLocationOnTop();
		layerManager.b();
		return false;

	}


	/**
	 * Centres on the location at zoom 16 and resets the bearing to 0.
	 */
	public void mapAproximate(final Location aproximateLocation) {
		Log.v("Veldanix", "mapAproximate(Location location:" + aproximateLocation + ")");

		mapCenter(aproximateLocation, 16f, 0f);
	}


	/**
	 * Does nothing until setMapBounds or loadTrailOnMap has stored bounds; it zooms one level out
	 * from the exact fit.
	 */
	public void zoomToTrackBounds() {
		if (mapBounds != null) zoomToBounds(mapBounds,true);
	}


	@Override
	public void zoomToBounds(final LatLngBounds latlngBounds, final boolean substract) {
		// Centres on the box and sets the zoom computed by org.mapsforge.a.d.c.a from the view
		// dimension and the box. With substract the zoom drops one level, so 14 becomes 13, and it
		// never goes below 0.
		Log.v("Veldanix", "zoomToBounds["+latlngBounds+"]");

		if (mapView == null || latlngBounds == null) return;

		org.mapsforge.a.c.a_2 bounding = new org.mapsforge.a.c.a_2(latlngBounds.southwest.latitude, latlngBounds.southwest.longitude, latlngBounds.northeast.latitude, latlngBounds.northeast.longitude);


		org.mapsforge.a.c.b mapViewDimension = mapView.getModel().c.a();
		// Before layout the dimension can be null; 100×100 is used so that a zoom can still be
		// computed.
		if (mapViewDimension == null) {
			mapViewDimension = new org.mapsforge.a.c.b(100, 100);
			Log.e("Veldanix", "Map dimensions null. Setting 100x100");
		} else Log.i("Veldanix","Map dimensions: "+mapViewDimension.b+"x"+mapViewDimension.a);

		byte boundsZoomLevelAux = org.mapsforge.a.d.c.a(mapViewDimension, bounding, mapView.getModel().a.d());

		// The cast keeps the value in byte range after the decrement.
		if (substract) {
			boundsZoomLevelAux --;
			boundsZoomLevelAux =  (byte) boundsZoomLevelAux;
		}
		if (boundsZoomLevelAux < 0) boundsZoomLevelAux = 0;

		disableEnableZoomButtons();
		if (showZoomLevel) mMapLoadedListener.showZoom("Zoom: "+boundsZoomLevelAux);

		e newMapPosition;

			// The new centre is bounding.a() with the computed zoom.
			newMapPosition = new e(bounding.a(), (byte) boundsZoomLevelAux);


		mapView.getModel().d.a(newMapPosition);


	}

	/**
	 * Does nothing before initMap. A camera from setMapCamera wins; otherwise the stored bounds
	 * are used without the one-level reduction.
	 */
	public void zoomToCurrentBounds() {
		if (mapView == null || ! mapLoaded) return;
		if(mapCenter != null){
			Log.v("Veldanix", "mapCenter: ["+mapCenter.latitude+", "+mapCenter.longitude+"] - zoom: "+mapZoom);
			org.mapsforge.a.c.c point = new org.mapsforge.a.c.c(mapCenter.latitude, mapCenter.longitude);
			mapView.getModel().d.a(new e(point, mapZoom));
		}else
			zoomToBounds(mapBounds,false);

	}

	/**
	 * Converts both Locations to map points and draws the same two-point line.
	 */
	public void lineCoords(final Location currentLaction, final Location endLoc, final int color, final boolean dashed) {
		lineCoords(
				new org.mapsforge.a.c.c(currentLaction.getLatitude(), currentLaction.getLongitude()), 
				new org.mapsforge.a.c.c(endLoc.getLatitude(), endLoc.getLongitude()), color, dashed);
	}

	/**
	 * Draws a straight line between the two points with the given colour; dashed is not used here.
	 * Each call adds a new layer and stores it as lineToOrigin, so removeLineToOrigin reaches only
	 * the most recent line.
	 */
	public void lineCoords(final org.mapsforge.a.c.c currentLaction, final org.mapsforge.a.c.c endLoc, final int color, final boolean dashed) {
		Log.v("Veldanix", "lineCoords(Location currentLocation:" + currentLaction + ", Location endLocation:" + endLoc + ", int color:" + color + ")");

		final org.mapsforge.map.b.c.c polyline = new org.mapsforge.map.b.c.c(
				MapUtils.createPaint(color, trackStrokeWidth, s.STROKE), org.mapsforge.map.android.a.c.a);

		List<org.mapsforge.a.c.c> geoPointList = polyline.a();
		geoPointList.add(currentLaction);
		geoPointList.add(endLoc);

		if (layerManager != null) {
			layerManager.a().a(polyline);

		}
		putMyLocationOnTop();
		this.lineToOrigin = polyline;
	}

	/**
	 * The flag is recorded so onCreateView and disableEnableZoomButtons respect it. Making the map
	 * unclickable also stops touch gestures on it.
	 */
	public void allowGestures(final boolean enabled) {
		Log.v("Veldanix", "allowGestures(boolean scrollGesture)");
		this.map_button_zoom_visible = enabled;
		if (map_button_zoom_in != null && map_button_zoom_out != null) {
			map_button_zoom_in.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
			map_button_zoom_out.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
		}
		if (mapView != null) mapView.setClickable(enabled);

	}

	/**
	 * Fades the zoom-in button at the maximum zoom and the zoom-out button at or below the
	 * minimum.
	 */
	private void disableEnableZoomButtons() {
		
		if (!map_button_zoom_visible || map_button_zoom_in==null || map_button_zoom_out==null || mapView == null || mapView.getModel()==null || mapView.getModel().d == null) return;
		
		// Traced: zoom 3 gives in 0.7 and out 0.3; zoom 10 gives both 0.7; zoom 19 gives in 0.3
		// and out 0.7.
		float alphaIn = 0.7f, alphaOut = 0.3f;
		byte zoom = mapView.getModel().d.g();
		if (zoom > ZOOM_LEVEL_MIN) {
			if (zoom < ZOOM_LEVEL_MAX) alphaOut = 0.7f;
			else {
				alphaIn = 0.3f;
				alphaOut = 0.7f;
			}
		}
		// Skips the UI post when the alphas already match what was last applied.
		if (currentAlphaIn == alphaIn && currentAlphaOut == alphaOut) return;
		
		final float alphaInF = alphaIn;
		final float alphaOutF = alphaOut;
		// Zoom changes can arrive off the UI thread through onChange, so the views are changed on
		// the UI thread. The current values are updated there, so calls made before the post runs
		// all pass the check above.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setAlpha(map_button_zoom_in, alphaInF);
				currentAlphaIn = alphaInF;
				setAlpha(map_button_zoom_out, alphaOutF);
				currentAlphaOut = alphaOutF;
			}
		});
		
	}

	@SuppressLint("NewApi")
    public void setAlpha(View view, float alpha) {
    	// View.setAlpha exists only from API 11; older devices get a zero-length AlphaAnimation
    	// that is kept after it ends.
    	if (Build.VERSION.SDK_INT < 11) {
          final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
          animation.setDuration(0);
          animation.setFillAfter(true);
          view.startAnimation(animation);
    	}
    	else
    		view.setAlpha(alpha);
      }

	/**
	 * Compares the heading with the bearing reduced modulo 360 (370 gives 10), so an equal heading
	 * causes no redraw. setHeading still receives the unreduced value.
	 */
	public void rotateMap(final float mapBearing) {
		Log.v("Veldanix", "rotateMap(float bearing:" + mapBearing + ")");
		if (rotateView.getHeading() != (mapBearing % 360)) {
			rotateView.setHeading(mapBearing);
			rotateView.postInvalidate();
		}

	}

	/**
	 * Takes the line off the layer list and destroys it, but keeps the reference, so a second call
	 * repeats both steps on the same object.
	 */
	public void removeLineToOrigin() {
		if (lineToOrigin != null) {
			layerManager.a().b(lineToOrigin);
			lineToOrigin.onDestroy();
		}
	}

	/**
	 * Callback from the position object this fragment is registered with in onStart. It refreshes
	 * the out-of-limits label, then the zoom buttons and zoom label.
	 */
	@Override
	public void onChange() {
		// The label is updated only when alerts are allowed, the fragment is visible and initMap
		// has run.
		if (allowAutoUpdateOutOfLimitsAlert && isVisible() && mapLoaded) {
			updateOutOfLimitsLabel();
		}

		disableEnableZoomButtons();
		if(showZoomLevel) {
			byte zoom = mapView.getModel().d.g();
			if(mMapLoadedListener != null) mMapLoadedListener.showZoom("Zoom: "+zoom);
		}

	}

	/**
	 * Only when b on the layer list returns true for the overlay is it passed to a again, which
	 * places it after layers added since it was first added.
	 */
	private void putMyLocationOnTop() {
		if (showLocation && myLocationOverlay != null && layerManager.a().b(myLocationOverlay)) {
			layerManager.a().a(myLocationOverlay);
		}
	}

	/**
	 * Returns true when the position or file info is missing, so no out-of-limits label is shown
	 * without map data.
	 */
	private boolean isInsideFileLimits() {
		if(mapViewPosition!= null && mapFileInfo != null && mapFileInfo.a != null)
			return mapFileInfo.a.a(mapViewPosition.d().a);
		return true;
	}

	/**
	 * Unlike isInsideFileLimits, this returns false when the position or file info is missing.
	 */
	public boolean isPositionInside(org.mapsforge.a.c.c point) {
		if(mapViewPosition!= null && mapFileInfo != null && mapFileInfo.a != null)
			return mapFileInfo.a.a(point);
		return false;
	}

	public void updateOutOfLimitsLabel() {
		
		if(lblOutsideMap != null){

			final int newState = (isInsideFileLimits() ? View.INVISIBLE : View.VISIBLE);
			// Posting to the label's queue applies the visibility on the UI thread, so this can be
			// called from onChange on any thread.
			lblOutsideMap.post(new Runnable() {
				@Override
				public void run() {
					lblOutsideMap.setVisibility(newState);
				}
			});
		
		}
	}

	/**
	 * Acts only when the value actually changes and the label exists: turning alerts off hides the
	 * label at once, turning them on re-checks via onChange.
	 */
	public void setAllowAutoUpdateOutOfLimitsAlert(boolean allowAlert) {
		if(lblOutsideMap != null && allowAutoUpdateOutOfLimitsAlert != allowAlert){
			allowAutoUpdateOutOfLimitsAlert = allowAlert;
			if(!allowAutoUpdateOutOfLimitsAlert)
				lblOutsideMap.setVisibility(View.INVISIBLE);
			else onChange();
		}
	}

	@Override
	public void showMapButtonMap(int visibility) {
		if(map_button_map != null)
			map_button_map.setVisibility(visibility);
	}

	@Override
	public void showMapExpandButton(int visibility) {
		// Only a visibility other than GONE or INVISIBLE is remembered as visible for when the
		// view is created again.
		map_button_expand_visible = (visibility == android.view.View.GONE || visibility == android.view.View.INVISIBLE) ? false : true;
		if(map_button_expand != null)
			map_button_expand.setVisibility(visibility);

	}

	@Override
	public void showMapCollapseButton(int visibility) {
		map_button_collapse_visible = ( visibility == android.view.View.GONE || visibility == android.view.View.INVISIBLE) ? false : true;
		if(map_button_collapse != null)
			map_button_collapse.setVisibility(visibility);

	}


	@Override
	public void showViewOverMap(boolean val) {
		if(viwOverMap != null){
			if(val) {
				viwOverMap.setVisibility(android.view.View.VISIBLE);
				viwOverMap.setClickable(true);
			}else{
				viwOverMap.setVisibility(android.view.View.GONE);
				viwOverMap.setClickable(false);

			}
		}

	}

	@Override
	public void showFollowingButton(boolean show) {
		this.map_button_follow_visible = show;
		if(map_button_follow != null)
			if(show) 	map_button_follow.setVisibility(android.view.View.VISIBLE);
			else 		map_button_follow.setVisibility(android.view.View.GONE);
	}

	/**
	 * 0 and 1 change the icon and reset the rotation to north; 2 keeps the current bearing; any
	 * other value is only stored.
	 */
	@Override
	public void setFollowingButton(int following) {
		this.followingState = following;
		if(map_button_follow != null)
			switch (following) {
			case 0:
				map_button_follow.setImageResource(R.drawable.btn_follow_none);
				rotateMap(0);
				break;
			case 1:
				map_button_follow.setImageResource(R.drawable.btn_follow_location);
				rotateMap(0);
				break;
			case 2:
				map_button_follow.setImageResource(R.drawable.btn_follow_bearing);
				break;

			default:
				break;
			}
	}

	@Override
	public int getFollowingButton() {
		return followingState;
	}


	/**
	 * Builds two corners by subtracting and adding half of bb.b() and bb.c() from bb.a()'s two
	 * coordinates; for example (10, 20) with 4 and 6 gives (8, 17) and (12, 23). It then zooms to
	 * them without the one-level reduction.
	 */
	public void zoomToMapFile() {
		if (mapViewPosition == null || mapFileInfo == null || mapFileInfo.a == null) return;
		org.mapsforge.a.c.a_2 bb = mapFileInfo.a;
		double mapCenterLat = bb.a().a - bb.b()/2;
		double mapCenterLon = bb.a().b - bb.c()/2;
		LatLng location = new LatLng(mapCenterLat,
				mapCenterLon);
		mapCenterLat = bb.a().a + bb.b()/2;
		mapCenterLon = bb.a().b + bb.c()/2;
		LatLng location2 = new LatLng(mapCenterLat,
				mapCenterLon);
		LatLngBounds lB = new LatLngBounds(location, location2);
		zoomToBounds(lB, false);

	}

	public boolean hasValidMap() {
		return this.hasValidMap;
	}

	/**
	 * Uses the start point stored in the map file; a zoom of 0 or less keeps the current zoom, and
	 * nothing happens when the file has no such point.
	 */
	public void zoomToMapCenter(final float zoomLevel) {
		if(mapFileInfo != null && mapFileInfo.l != null){
			double lat = mapFileInfo.l.a;
			double lon = mapFileInfo.l.b;
			mapCenter(new LatLng(lat, lon), zoomLevel);
		}
	}


	/**
	 * Stored only; the text view is updated in onCreateView.
	 */
	public void setCredit(String txt) {
		credits = txt;
	}


	private void updateCreditsText() {
		if (txtCredits == null) return;
		if (TextUtils.isEmpty(credits)) txtCredits.setVisibility(View.GONE);
		else {
			txtCredits.setClickable(false);
			// Literal backslash-n sequences in the text become HTML line breaks before the string
			// is parsed as HTML.
			txtCredits.setText(Html.fromHtml(credits.replace("\\n", "<br/>")));
		}
	}

	/**
	 * Steps one level from the current zoom and stores it in mapZoom, which zoomToCurrentBounds
	 * then reuses.
	 */
	public void zoomIn() {
		mapZoom = (byte) (mapView.getModel().d.g() + 1);
		mapView.getModel().d.a(mapZoom);

	}

	public void zoomOut() {
		mapZoom = (byte) (mapView.getModel().d.g() - 1);
		mapView.getModel().d.a(mapZoom);

	}

	public boolean canRotate() {
		return true;
	}

	public void setUserPanListener(WLMapFragment.UserPanListener userPanListener) {
		this.userPanListener = userPanListener;

	}



}
