/*
 * Receives position fixes for a LocationService and passes usable ones to the application object.
 * Each fix ends the service's network subscription if it is still active, so the rough network
 * position is used only until this listener delivers. A fix is dropped when both its latitude and
 * its longitude lie within 0.001 degrees of zero.
 */
package com.veldanix.wikilocandroid;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

public class GeoUpdateHandler implements LocationListener {

	final LocationService service;

	public GeoUpdateHandler(LocationService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {			
		Log.d("LocationService", location.toString());
		//When a real GPS location update arrives we will unsubscribe from wifi provider.
		if (service.wifiUpdater != null)
			service.unsubscribeFromWifiLocationUpdates();
		
		// ignore locations at or next to 0,0
		if ((location.getLongitude() > 0.001) || 
				(location.getLongitude() < -0.001) || 
				(location.getLatitude() > 0.001) || 
				(location.getLatitude() < -0.001)) {
			((VeldanixApp)service.getApplication()).setLocation(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}	
}
