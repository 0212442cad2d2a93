/*
 * Keeps location updates running in a foreground service while holding a partial wake lock.
 * onCreate starts the foreground state with notification id 1 and subscribes a GeoUpdateHandler to
 * the GPS provider. If no provider name contains "gps", it uses the best enabled fine-accuracy
 * provider instead. It also subscribes a WifiUpdateHandler to the network provider for a quick
 * first position. The first fix from either handler ends the network subscription through
 * unsubscribeFromWifiLocationUpdates, which sets wifiUpdater to null. onDestroy releases the wake
 * lock and removes the listeners.
 */
package com.veldanix.wikilocandroid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.util.List;

public class LocationService extends Service {
	LocationManager locationManager;
	WifiUpdateHandler wifiUpdater;
	private boolean isRecording;
	protected PowerManager.WakeLock wakeLock;


	private GeoUpdateHandler geoUpdater;
	@Override
	public IBinder onBind(Intent arg0) {
		// Returns null, so clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		((VeldanixApp)getApplication()).createRecordingNotificationIfNeeded();

		startForeground(1, VeldanixApp.mNotifyBuilder.a());

		subscribeToLocationUpdates();

		acquireWakeLock();
	}

	public void subscribeToLocationUpdates() {
		Log.v("Veldanix", "Listening locations");

		geoUpdater = new GeoUpdateHandler(this);

		locationManager= (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		List<String> providers = locationManager.getAllProviders();
		boolean gpsOn = false;
		int i = 0;
		int numProviders = providers.size();
		String providerName;

		// Stops at the first provider whose name contains "gps"; the request that follows always
		// uses the name "gps" itself.
		while (!gpsOn && i < numProviders) {
			providerName = providers.get(i);
			Log.v("Veldanix", "provider: " +  providerName);

			if (providerName.contains("gps"))
				gpsOn = true;

			i++;
		}

		if (gpsOn) {
			Log.v("Veldanix", "GPS found");
			// Requests updates at least 500 ms apart, with no minimum distance.
			locationManager.requestLocationUpdates("gps", 500, 0, geoUpdater);
			//we will use wifi provider to get and initial position 
			//when a real GPS location update arrives we will unsubscribe from wifi provider.
		} else { // can't found GPS provider
			Log.v("Veldanix", "NOT found GPS");
			Utils.showToast(this, getString(R.string.can_not_GPS));

			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(true);
			criteria.setSpeedRequired(true);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(false);

			// Only enabled providers are considered. When null comes back, no primary listener is
			// registered, though the network listener below still is.
			String around2bGood = locationManager.getBestProvider(criteria, true);
			if (around2bGood != null)
				locationManager.requestLocationUpdates(around2bGood, 500, 0, geoUpdater);
		}

		// Runs in both branches, so a network fix can arrive before the first primary fix.
		subscribeToWifiLocationUpdates();
	}

	public void subscribeToWifiLocationUpdates() {
		Log.v("Veldanix", "Listening wifi locations");
		wifiUpdater = new WifiUpdateHandler(this);
		locationManager= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Zero time and zero distance deliver the first network fix as soon as one is
			// available. Throwable is caught so that any failure here leaves only a log entry.
			locationManager.requestLocationUpdates("network", 0, 0, wifiUpdater);
		} catch (Throwable ex) {
			Log.v("Veldanix", "Failed to listen for a wifi position");
		}
	}

	@Override
	public void onDestroy() { 
		Log.v("Veldanix", "Stop listening for locations");
		releaseWakeLock();

		unsubscribeFromLocationUpdates();

		if (wifiUpdater != null) {
			unsubscribeFromWifiLocationUpdates();
		}
		super.onDestroy();
	}

	private void unsubscribeFromLocationUpdates() {
		locationManager.removeUpdates(geoUpdater);
	}

	final void unsubscribeFromWifiLocationUpdates() {
		if (wifiUpdater != null)
			locationManager.removeUpdates(wifiUpdater);
		// Null marks the network subscription as ended. GeoUpdateHandler and onDestroy test it
		// before calling this method again.
		wifiUpdater = null;
	}

	public boolean isRecording() {
		return isRecording;
	}

	private void acquireWakeLock() {
		try {
			PowerManager pmgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
			if (pmgr == null) {
				Log.e("Veldanix", "LocationService: Power manager not found!");
				return;
			}

			// Reuses an existing wake lock. Each failure is logged, and the service keeps running
			// without a lock.
			if (wakeLock == null) {
				wakeLock = pmgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Veldanix");
				if (wakeLock == null) {
					Log.e("Veldanix", "LocationService: Could not create wake lock (null).");
					return;
				}
			}

			// Checks isHeld again after acquire so that a silent failure is logged.
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
				if (!wakeLock.isHeld()) {
					Log.e("Veldanix", "LocationService: Could not acquire wake lock.");
				}
			} else
				Log.v("Veldanix", "!!!LocationService: Wake lock OK.");

		} catch (RuntimeException e) {
			Log.e("Veldanix", "LocationService: Caught unexpected exception: " + e.getMessage(), e);
		}
	}

	private void releaseWakeLock() {
		// Releases only a held lock and clears the field so the next acquireWakeLock creates a new
		// one.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
			Log.v("Veldanix", "!!!LocationService: Released wake lock.");
		}
	}
}
