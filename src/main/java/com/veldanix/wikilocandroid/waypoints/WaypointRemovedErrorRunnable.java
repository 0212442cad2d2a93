/*
 * Posted after a failed deletion: it hides the waiting indicator, shows the delete error unless
 * the activity is already finishing, and closes the screen in either case.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.app.AlertDialog;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;

class WaypointRemovedErrorRunnable implements Runnable {
	final WaypointDetails waypointDetails;

	WaypointRemovedErrorRunnable(WaypointDetails wpd) {
		waypointDetails = wpd;
	}
	public void run() {
		VeldanixApp.hideWaiting();
		AlertDialog alert = (new AlertDialog.Builder(waypointDetails))
				.setMessage(
						waypointDetails.getString(R.string.error_delete_route))
						.setCancelable(true).create();
		if(!waypointDetails.isFinishing()){
			alert.show();
		}
		waypointDetails.finish();
	}
}
