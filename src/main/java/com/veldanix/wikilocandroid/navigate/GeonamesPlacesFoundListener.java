/*
 * Callback for a place lookup: results array, country code, or no match.
 */
package com.veldanix.wikilocandroid.navigate;

import org.json.JSONArray;

public interface GeonamesPlacesFoundListener {
	
	public void placesFound(JSONArray jsonArray);
	public void countryFound(String countryCode);
	public void placeNotFound();
	
}
