/*
 * Forwards a tap on a thumbnail in the waypoint's photo grid to WaypointDetails.showPhoto, passing
 * the grid position as the photo index.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class PhotoClickListener implements AdapterView.OnItemClickListener {
	final WaypointDetails waypointDetails;

	PhotoClickListener(WaypointDetails wpd) {
		waypointDetails = wpd;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// display photo
		Log.v("Veldanix", "Photo tapped: " + position);
		waypointDetails.showPhoto(position);
	}
}
