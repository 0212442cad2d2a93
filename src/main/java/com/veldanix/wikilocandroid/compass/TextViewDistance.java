/*
 * Shows the remaining distance from a user's location to a stored target, formatting it with the
 * app's distance printer and the formatRemaining string.
 */
package com.veldanix.wikilocandroid.compass;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.Utils;

/**
 * {@link TextView} which shows the distance from a given location to its target location.
 *
 */
public final class TextViewDistance extends TextView {

	/**
	 * Target used by updateDistance; set directly or built from coordinates by setTargetCoords.
	 */
	private Location targetLoc = null;
	
	private int activityId = 0;
	
	public TextViewDistance(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextViewDistance(Context context) {
		super(context);
	}

	public Location getTargetLoc() {
		return targetLoc;
	}

	public void setTargetLoc(Location targetLoc) {
		this.targetLoc = targetLoc;
	}
	
	public void setTargetCoords(double lat, double lon) {
		Location loc = new Location("target");
		loc.setLatitude(lat);
		loc.setLongitude(lon);
		this.targetLoc = loc;
	}
	
	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	/**
	 * Measures to whatever target was last set through setTargetLoc or setTargetCoords. Formatting
	 * uses the activityId argument rather than the stored field.
	 */
	public void updateDistance(Location userLoc, String distUnit, int activityId) {
		String printableDist = Utils.printDistance(getContext(), Utils.distanceTo(userLoc, targetLoc), distUnit, activityId);
		this.setText(String.format(this.getContext().getString(R.string.formatRemaining), printableDist));
	}
	
}
