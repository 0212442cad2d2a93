/*
 * Handles the negative button of the delete-waypoint confirmation: it only cancels the dialog, so
 * the waypoint stays untouched.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.content.DialogInterface;
import android.util.Log;

class CancelRemoveListener implements DialogInterface.OnClickListener {
	final WaypointDetails waypointDetails;

	CancelRemoveListener(WaypointDetails wpd) {
		waypointDetails = wpd;
	}
	public void onClick(DialogInterface dialog, int id) {
		Log.v("Veldanix", "cancel delete waypoint");
		dialog.cancel();
	} 
}
