/*
 * Takes one network position fix for the LocationService. It stores the fix as the application's
 * last known location only when none is set yet. It then ends the network subscription on every
 * call, so only the first fix is used.
 */
package com.veldanix.wikilocandroid;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

public class WifiUpdateHandler implements LocationListener {

	final LocationService service;

	public WifiUpdateHandler(LocationService service) {
		this.service = service;
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.d("LocationService", "new wifi location: " + location.toString());
		//set last known location, if we don't have a GPS location, at the moment
		if (((VeldanixApp)service.getApplication()).getLastKnownLocation() == null)
		   ((VeldanixApp)service.getApplication()).setLastKnownLocation(location);
		
		service.unsubscribeFromWifiLocationUpdates();
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}	
}
