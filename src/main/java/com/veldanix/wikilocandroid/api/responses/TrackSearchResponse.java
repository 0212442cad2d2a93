/*
 * Page of searchTrails results: trail items, a count defaulting to zero, and a more_results
 * string.
 */
package com.veldanix.wikilocandroid.api.responses;

import com.veldanix.wikilocandroid.generic.TrailItem;

import java.util.List;

public class TrackSearchResponse extends WLAbstractResponse {
	public List<TrailItem> spas;
	public int count = 0;
	public String more_results;
}
