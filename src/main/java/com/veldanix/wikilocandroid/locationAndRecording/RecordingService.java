/*
 * Started-only service that keeps location recording going. It promotes itself to the foreground
 * while a recording is active, feeds each location result it receives into RecordingController,
 * and keeps a LocationTracker running. Every start command starts the tracker again, and onDestroy
 * stops it.
 */
package com.veldanix.wikilocandroid.locationAndRecording;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.google.android.gms.location.LocationResult;
import com.veldanix.wikilocandroid.utils.LocationTracker;

import java.util.List;

public class RecordingService
		extends Service {

	private static final String TAG = "RecordingService";

	private LocationTracker tracker;

	public RecordingService() {
		tracker = new LocationTracker();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		RecordingManager recording = RecordingManager.getInstance();
		// Foreground state with notification id 1 is entered only when the recording is active at
		// creation; otherwise the service runs as a plain started service.
		if (recording.isActive(recording.getState())) {
			startForeground(1, RecordingManager.getInstance().buildNotification(false, false));
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is driven only through start
		// commands.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RecordingManager recording = RecordingManager.getInstance();
		boolean active = recording.isActive(recording.getState());
		if (active) {
			GeneratedOutlineSupport.b("service destroyed while still needed");
		}
		tracker.stop();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Location results arrive as start intents; each non-null location is passed on in order,
		// and while RecordingManager has no last location a fresh location request is made first.
		if (LocationResult.hasResult(intent)) {
			LocationResult locationResult;
			if (!LocationResult.hasResult(intent)) {
				locationResult = null;
			}
			else {
				locationResult = intent.getExtras().getParcelable("com.google.android.gms.location.EXTRA_LOCATION_RESULT");
			}
			List<Location> locations = locationResult.getLocations();

			if (locations.size() > 1) {
				GeneratedOutlineSupport.a("batch locations received ").append(locations.size()).toString();
			}

			for (Location cur: locations) {
				if (cur == null) {
					continue;
				}
				if (RecordingManager.getInstance().getLastLocation() == null) {
					RecordingManager.getInstance().requestLocation();
				}
				RecordingController.getInstance().addLocation(cur);
			}
		}
		// Runs for every start command, with or without a result; START_STICKY asks the system to
		// recreate the service if it is killed.
		tracker.start(this);
		return START_STICKY;
	}
}
