/*
 * Runs the database deletion of a waypoint and its photos off the UI thread.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.os.AsyncTask;
import android.util.Log;

class RemoveWaypointTask extends AsyncTask<Void, Void, Boolean> {
	final WaypointDetails waypointDetails;

	RemoveWaypointTask(WaypointDetails wpd) {
		waypointDetails = wpd;
	}
	protected Boolean doInBackground(Void... p) {
		return waypointDetails.doRemoveWaypoint();
	}

	/**
	 * Runs on the UI thread and posts either the success or the error runnable to the handler of
	 * WaypointDetails.
	 */
	protected void onPostExecute(Boolean result) {
		Log.v("Veldanix", "result saving trail: " + result);
		if (result) {
			waypointDetails.handler.post(waypointDetails.doWaypointRemovedOK);
		} else {
			waypointDetails.handler.post(waypointDetails.doWaypointRemovedError);
		}
	}
}
