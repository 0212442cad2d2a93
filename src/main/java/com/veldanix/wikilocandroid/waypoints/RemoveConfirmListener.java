/*
 * Handles the positive button of the delete confirmation by calling removeWaypoint, which checks
 * again whether deletion is allowed before starting the task.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.content.DialogInterface;
import android.util.Log;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
	final WaypointDetails waypointDetails;

	RemoveConfirmListener(WaypointDetails wpd) {
		waypointDetails = wpd;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.v("Veldanix", "removing waypoint");
		waypointDetails.removeWaypoint();
	}
}
