/*
 * Holds the trail search criteria: free text, a place or the current position, activity ids,
 * loop-only, difficulty, distance and slope ranges, favorites and a worldwide switch. A new filter
 * starts in nearly the same state that resetFilters restores, and hasFilters reports whether any
 * criterion differs from that state. Activity ids can be written to and read back from a
 * comma-separated string.
 */
package com.veldanix.wikilocandroid.generic;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class WLSearchFilter {
	
	/**
	 * Sentinel for an open upper bound: hasFilters and resetFilters treat a maxDistance or
	 * maxSlope equal to it as no limit.
	 */
	public static int INFINITE = 9999999;
	/**
	 * Preset steps whose first and last entries equal the unset defaults of the min and max
	 * fields.
	 */
	public static int[]distances = {0, 5, 10, 20, 50, INFINITE};
	public static int[]slopes = {0, 100, 500, 1000, 1500, INFINITE};

	private boolean searchCurrentLocation;
	private String searchLocation;
	private LatLng searchLocationCoord;
	private String searchText;
	private List<Integer> selectedActivities;
	private boolean onlyLoops;
	private int difficulty;
	private int minDistance;
	private int maxDistance;
	private int minSlope;
	private int maxSlope;
	private boolean onlyFavorites;
	private boolean worldwide;
	
	
	public WLSearchFilter ()
	{
		// The direct assignments give each field a value first, then the setter calls below
		// override searchCurrentLocation, searchLocation and worldwide. The result matches
		// resetFilters except searchLocation, which is an empty string here and null after a
		// reset.
		this.searchCurrentLocation = true;
		this.searchLocation = null;
		this.searchLocationCoord = new LatLng(0, 0);
		this.searchText = null;
		this.selectedActivities = new ArrayList<Integer>();
		this.onlyLoops = false;
		this.difficulty =0;
		this.minDistance = 0;
		this.maxDistance = INFINITE;
		this.minSlope = 0;
		this.maxSlope = INFINITE;
		this.onlyFavorites = false;
		
		setSearchCurrentLocation(false);
		setSearchLocation("");
		setWorldwide(true);
	}
	
	
	public boolean getSearchCurrentLocation() {
		return searchCurrentLocation;
	}

	public void setSearchCurrentLocation(boolean searchCurrentLocation) {
		this.searchCurrentLocation = searchCurrentLocation;
	}

	public String getSearchLocation() {
		return searchLocation;
	}

	public void setSearchLocation(String searchLocation) {
		this.searchLocation = searchLocation;
	}

	public LatLng getSearchLocationCoord() {
		return searchLocationCoord;
	}

	public void setSearchLocationCoord(LatLng searchLocationCoord) {
		this.searchLocationCoord = searchLocationCoord;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public List<Integer> getSelectedActivities() {
		return selectedActivities;
	}
	
	/**
	 * Stores the caller's list itself, so a later resetFilters, which clears it in place, empties
	 * the caller's list too.
	 */
	public void setSelectedActivities(List<Integer> selectedActivities) {
		this.selectedActivities = selectedActivities;
	}
	
	
	/**
	 * Joins ids with commas and no spaces, e.g. [3, 12] gives "3,12"; an empty list gives an empty
	 * string.
	 */
	public String getSelectedActivitiesString ()
	{
		StringBuilder sb = new StringBuilder();
		for (int act : this.selectedActivities) {
			if (sb.length() > 0) {
			  sb.append(",");
			}
			sb.append(Integer.toString(act));
		}
		return sb.toString();
	}
	
	public void setSelectedActivitiesFromString (String s)
	{
		// A fresh list is assigned before parsing, so a bad token keeps the ids parsed before it:
		// "3,x,5" leaves [3]. A null argument leaves an empty list, because the
		// NullPointerException is swallowed too.
		try {
			this.selectedActivities = new ArrayList<Integer>();
			for (String act : s.split(","))
			{
				this.selectedActivities.add(Integer.parseInt(act));		
			}
		} catch (Exception ex) {
			
		}
	}

	public boolean getOnlyLoops() {
		return onlyLoops;
	}

	public void setOnlyLoops(boolean onlyLoops) {
		this.onlyLoops = onlyLoops;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getMinDistance() {
		return minDistance;
	}

	public void setMinDistance(int minDistance) {
		this.minDistance = minDistance;
	}

	public int getMaxDistance() {
		return maxDistance;
	}

	public void setMaxDistance(int maxDistance) {
		this.maxDistance = maxDistance;
	}

	public int getMinSlope() {
		return minSlope;
	}

	public void setMinSlope(int minSlope) {
		this.minSlope = minSlope;
	}

	public int getMaxSlope() {
		return maxSlope;
	}

	public void setMaxSlope(int maxSlope) {
		this.maxSlope = maxSlope;
	}
	
	public boolean getOnlyFavorites() {
		return onlyFavorites;
	}

	public void setOnlyFavorites(boolean onlyFavorites) {
		this.onlyFavorites = onlyFavorites;
	}

	public boolean getWorldwide() {
		return worldwide;
	}

	public void setWorldwide(boolean worldwide) {
		this.worldwide = worldwide;
	}

	
	/**
	 * True when any criterion differs from its reset value, and a null or empty text counts as
	 * unset. searchCurrentLocation, searchLocation and searchLocationCoord are not checked, so
	 * choosing a place alone does not count.
	 */
	public boolean hasFilters() {
		
		return (!getWorldwide() || (getSearchText() != null && !"".equals(getSearchText())) ||
				getSelectedActivities().size() > 0 || getOnlyLoops() || getDifficulty() != 0 || 
				getMinDistance() != 0 || getMaxDistance() != WLSearchFilter.INFINITE ||
				getMinSlope() != 0 || getMaxSlope() != WLSearchFilter.INFINITE || getOnlyFavorites());
	}
	
	public void resetFilters() {
		Log.v("Veldanix", "reset search filters");
				
		setSearchCurrentLocation(false);
		setWorldwide(true);
		setSearchLocation(null);
		setSearchText(null);
		// Clears the existing list rather than replacing it, so any list handed to
		// setSelectedActivities or returned by getSelectedActivities is emptied as well.
		// searchLocationCoord is not reset.
		this.selectedActivities.clear();
		setOnlyLoops(false);
		setDifficulty(0);
		setMinDistance(0);
		setMaxDistance(WLSearchFilter.INFINITE);
		setMinSlope(0);
		setMaxSlope(WLSearchFilter.INFINITE);
		setOnlyFavorites(false);
	}
	
}
