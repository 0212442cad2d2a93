/*
 * Shows the area of a downloaded offline map, loaded in onCreate from the id in the intent. While
 * forceGoogleMaps is on, which is the default, showMapFragment swaps a selected map type 99 for 1,
 * and initMap zooms to the map's border polyline, draws it and restores 99. With forcing off,
 * initMap centres on the current location when it lies inside the map and zooms out otherwise.
 */
package com.veldanix.wikilocandroid.maps;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.TrackBigMap;
import com.veldanix.wikilocandroid.VeldanixApp;

import org.mapsforge.a.c.c;
import org.mapsforge.a.c.e;

public class BigOfflineMapBoundary extends TrackBigMap {
    
    protected OfflineMapDescription desc;
    private boolean forceGoogleMaps = true; // forzar que los offline maps siempre se muestren con google maps
	/**
	 * Set only when showMapFragment replaced a selected type 99 with 1; initMap then puts 99 back
	 * once the border has been drawn.
	 */
	private boolean offlineMapsSelected = false;
    private boolean detailSkiped = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// -1 is used when the extra is absent; if no description is found, the activity finishes
		// and desc stays null.
		long id = getIntent().getLongExtra("extraMapDetail", -1);
		DBRoutes db = new DBRoutes();
		desc = db.getDownloadedMapDescription(id);
		db.close();
		
		if (desc == null){
			finish();
		} else {
			detailSkiped = getIntent().getBooleanExtra("extraMapDetailSkiped", false);
			Log.v("Veldanix","offlineMapBoundaryBigMap onCreate: " + desc.getName());
		}
	}
	
	@Override
	protected void showMapFragment(){
		// This changes the app-wide selected map type, not just the type for this screen.
		if (forceGoogleMaps && VeldanixApp.getSelectedMapType() == 99){
			offlineMapsSelected = true;
			VeldanixApp.setSelectedMapType(1);
		}
		super.showMapFragment();
		
	}
	
	@Override
	protected void initMap() {
		super.initMap();
		
		if (mMapFragment != null){
			mMapFragment.showMapButtonMap(View.GONE);
			Location loc = VeldanixApp.getSingleton().getLastKnownLocation();
			if (mapBounds == null){ //aun no se ha hecho un mapCenter
				if (!forceGoogleMaps) {
					if (mapBounds == null){
						boolean containLocation = false;
						// containLocation is true only when a location is known, the fragment is a
						// WlMapsforgeMapFragment, and the position lies inside the map file.
						if (loc != null && mMapFragment instanceof WlMapsforgeMapFragment && ((WlMapsforgeMapFragment)mMapFragment).isPositionInside(new c(loc.getLatitude(), loc.getLongitude())) ){
							containLocation = true;
						} 
						Log.e("Veldanix", "containLocation: "+ containLocation + " - loc: " + loc + " - bounds: " + mMapFragment.getVisibleMapBounds());
						if (!containLocation) {
							Log.d("Veldanix", "location outside map bounds -> default zoom");
							// Outside the map, a WlMapsforgeMapFragment zooms to the map centre at
							// level 9; any other fragment fits the whole file when no polyline is
							// stored, or else the polyline bounds without drawing its edges.
							if (mMapFragment instanceof WlMapsforgeMapFragment){
								((WlMapsforgeMapFragment)mMapFragment).zoomToMapCenter(9);
							} else if (desc.getPolylineString() == null) {
								zoomToMapFile(null);
							} else {
								MapUtils.zoomOfflineMapToBorderPolyline(desc, mMapFragment, false);
							}
						} else { // si estoy dentro de los bounds del mapa actual, centrar en la posicion actual
							// containLocation implies that the instanceof test passed, so the cast
							// in the next statement holds.
							Log.d("Veldanix", "location inside map bounds - > zoom to current location");
							((WlMapsforgeMapFragment)mMapFragment).mapView.getModel().d.a(new e(new c(loc.getLatitude(), loc.getLongitude()),(byte) 14));
						}
					}
				} else {
					// true also draws the border as red segments.
					MapUtils.zoomOfflineMapToBorderPolyline(desc, mMapFragment, true);
					mMapFragment.setMapType(1);
					
					if (offlineMapsSelected)
						VeldanixApp.setSelectedMapType(99);
				}
					
			} else {
				if (forceGoogleMaps) {
					MapUtils.zoomOfflineMapToBorderPolyline(desc, mMapFragment, true);
					mMapFragment.setMapType(1);		
					
					if (offlineMapsSelected)
						VeldanixApp.setSelectedMapType(99);
				}
				
				// A saved centre with a positive zoom takes precedence over the saved bounds.
				if (mapCenter != null && mapZoom > 0){
					mMapFragment.mapCenter(mapCenter, mapZoom);
					
				} else {
					mMapFragment.setMapBounds(mapBounds, true);

				}
			}
			
			stopFollowingMe(true);
		}
	}
    
    @Override
    protected boolean showPreviewTrailLabel() {
    	return false;
    }
    
    @Override
   	public void mapCollapse(View view) {
    	// When the detail screen was skipped on the way in, collapsing opens it for the same map
    	// id with the skipped flag still set, instead of just closing.
    	if (detailSkiped) {
			Intent intent = new Intent(this, OfflineMapsDetailActivity.class);
			intent.putExtra("extraMapDetail", desc.getIdBdd());
			intent.putExtra("extraMapDetailSkiped", true);

			startActivity(intent);
		} else {
			finish();
		}
    }
    
    @Override
    public void mapExpand(View view) {
    	super.mapExpand(view);
    }

	public boolean getForceGoogleMaps() {
		return forceGoogleMaps;
	}

	public void setForceGoogleMaps(boolean forceGoogleMaps) {
		this.forceGoogleMaps = forceGoogleMaps;
	}
	


}
