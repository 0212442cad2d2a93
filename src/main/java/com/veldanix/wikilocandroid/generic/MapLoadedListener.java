/*
 * Callbacks for map events: map and trail loading finished, a zoom label to show, and taps on a
 * trail or a waypoint.
 */
package com.veldanix.wikilocandroid.generic;

public interface MapLoadedListener
{
	public void mapLoaded();
	public void trailLoaded();
	public void showZoom(String strZoom);
	public void trailTapped(TrailItem trailItem);
    public void waypointTapped(WLWaypoint waypoint);
}
