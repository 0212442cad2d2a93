/*
 * A search filter that adds a channel id to WLSearchFilter. It starts worldwide with no location,
 * and a positive channel id alone makes hasFilters true.
 */
package com.veldanix.wikilocandroid.generic;

import android.util.Log;

public class WLSearchChannelFilter extends WLSearchFilter{
	private int channelId = 0;
	
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	
	public WLSearchChannelFilter() {
		super();
		setSearchCurrentLocation(false);
		setSearchLocation("");
		setWorldwide(true);
	}

	/**
	 * A channel id of 0 or less counts as no channel filter.
	 */
	public boolean hasFilters() {
		return super.hasFilters() || 
			   getChannelId() > 0;
	}

	public void resetFilters() {
		Log.v("Veldanix", "WLSearchChannelFilter resetFilters");
		// Resets the base filters first, then clears the channel id back to 0.
		super.resetFilters();
		setChannelId(0);
	}
	
	
}
