/*
 * Posted after a successful deletion: it drops the waypoint from the in-memory activity, clears
 * the selection and finishes with WAYPOINT_REMOVED as the result code.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.util.Log;

import com.veldanix.wikilocandroid.VeldanixApp;

class WaypointRemovedOkRunnable implements Runnable {
	final WaypointDetails waypointDetails;

	WaypointRemovedOkRunnable(WaypointDetails wpd) {
		waypointDetails = wpd;
	}
	public void run() {
		VeldanixApp.hideWaiting();
		waypointDetails.activ.getWaypoints().remove(waypointDetails.waypoint);
		waypointDetails.selWptIdx = -1;
		waypointDetails.waypoint = null;
		Log.v("Veldanix", "Waypoint removed!");
		waypointDetails.setResult(WaypointDetails.WAYPOINT_REMOVED);
		waypointDetails.finish();
	}
}
