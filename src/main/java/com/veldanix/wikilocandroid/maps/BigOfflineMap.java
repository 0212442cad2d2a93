/*
 * Shows a downloaded offline map with the parent's Google-map forcing switched off. onResume
 * refreshes the download status, finishes when the file is gone and keeps the answer in mapExists,
 * which showMapFragment checks before saving the file path in DBRoutes and showing the map.
 * initMap then recentres on a searched spot passed in the intent, if that spot lies inside the
 * map.
 */
package com.veldanix.wikilocandroid.maps;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.utils.DownloadUtils;

import java.io.File;

import org.mapsforge.a.c.c;

public class BigOfflineMap extends BigOfflineMapBoundary {

	private boolean mapExists = false;

	/**
	 * A zero in any of these counts as no search, so initMap does not recentre; a spot exactly on
	 * the equator or the prime meridian is treated the same way.
	 */
	protected double searchedLatitude = 0;
	protected double searchedLongitude = 0;
	protected float searchedZoom = 13;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only the latitude key is tested; a missing longitude or zoom reads as 0, and a zoom of 0
		// also replaces the default 13 and blocks recentring.
		if (getIntent().hasExtra("extraSearchedLatitude")) {
			searchedLatitude = getIntent().getDoubleExtra("extraSearchedLatitude", 0);
			searchedLongitude = getIntent().getDoubleExtra("extraSearchedLongitude", 0);
			searchedZoom = getIntent().getFloatExtra("extraSearchedZoom", 0);
		}
	}

	@Override
	protected void onResume() {
		Log.i("Veldanix", "BigOfflineMapBoundary onResume");
		// Status is refreshed on every resume, so a map file removed while paused makes the
		// activity finish.
		DownloadUtils.updateStatus(desc, true);

		if (!desc.statusIndicatesMapExists()) {
			mapExists = false;
			finish();
		} else {
			mapExists = true;
		}

		VeldanixApp.setSelectedMapType(99);
		super.onResume();
	}

	@Override
	protected void showMapFragment() {
		Log.v("Veldanix", "BiggOfflineMap showMapFragment()");
		if (mapExists) {
			DBRoutes db = new DBRoutes();
			File mapFile = new File(desc.getSavedPath());

			if (mapFile != null && mapFile.exists() && mapFile.isFile()) {
				db.mapFileSet(desc.getFileName(), mapFile.getAbsolutePath());
			}
			db.close();
			// With forcing off, the parent's showMapFragment leaves a selected type 99 untouched,
			// and its initMap takes the branch that centres on the user's location or zooms out.
			setForceGoogleMaps(false);
			showTrail = false;
			super.showMapFragment();
			setShowFollowPosition(true);
		} else {
			finish();
		}
	}
	
	@Override
	protected void initMap() {
		super.initMap();

		// si tenemos las coordenadas del lugar buscado y del nivel de zoom, volver a llevarme alli
		if (searchedLatitude != 0 && searchedLongitude != 0 && searchedZoom != 0) {
			c loc = new c(searchedLatitude, searchedLongitude);
			// ... siempre y cuando la posicion sea visible sobre el mapa
			if ( mMapFragment instanceof WlMapsforgeMapFragment && ((WlMapsforgeMapFragment)mMapFragment).isPositionInside(loc) ){
				Location location = new Location("position");
				location.setLatitude(loc.a);
				location.setLongitude(loc.b);
				mMapFragment.mapCenter(location, searchedZoom);
			}
    	}
	}

	@Override
	public void onPause() {
		if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile || !hasValidMap()) {
			VeldanixApp.setSelectedMapType(1);
		}
		super.onPause();
	}


	@Override
	public void userPanDetected() {
		stopFollowingMe(true);
	}
}
