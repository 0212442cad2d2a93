/*
 * Backs an expandable list of place search results, where each group is a heading string that keys
 * a list of WLGeonamePlace entries in the children map. A child row shows the place name, followed
 * by its first admin name and its country when those are non-empty. Group rows are styled in fixed
 * greys and expanded as soon as they are drawn, so the list always shows every group open.
 */
package com.veldanix.wikilocandroid.navigate;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.generic.WLGeonamePlace;

import java.util.ArrayList;
import java.util.HashMap;

public class GeonamePlaceAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groups;
	/**
	 * Keyed by the heading strings in groups; getChild expects an entry for every heading, while
	 * getChildrenCount reports 0 for a missing one.
	 */
	private HashMap<String, ArrayList<WLGeonamePlace>> children;
	private LayoutInflater infalInflater;
	/**
	 * Scratch fields overwritten on each getChildView call, so they only ever hold the most
	 * recently built row.
	 */
	private WLGeonamePlace objPlace;
	private StringBuilder placeName;

	public GeonamePlaceAdapter(Context context, ArrayList<String> groups,
			HashMap<String, ArrayList<WLGeonamePlace>> children) {
		this.groups = groups;
		this.children = children;
		infalInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public WLGeonamePlace getChild(int groupPosition, int childPosition) {
		// Maps the position to its heading, then to that heading's list; a heading absent from
		// children makes the map return null and this throws.
		return children.get(groups.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which matches hasStableIds returning false.
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// De cada child (linia) agafa el name del Geoname i el mostra al textview
		Log.v("Veldanix", "getChildView [group: " + groupPosition + ", child: "
				+ childPosition + "]");
		objPlace = getChild(groupPosition, childPosition);
		// A new row is inflated on every call and convertView is not reused.
		View v = infalInflater.inflate(R.layout.place_row, null);
		placeName = new StringBuilder();
		placeName.append(objPlace.getName());
		// Parts are joined with ", ": for example name Girona, admin name Catalonia and an empty
		// country give "Girona, Catalonia".
		if (objPlace.getAdminName1() != null && !objPlace.getAdminName1().isEmpty()){
			placeName.append(", ").append(objPlace.getAdminName1());
		}
		if (objPlace.getCountryName() != null && !objPlace.getCountryName().isEmpty()){
			placeName.append(", ").append(objPlace.getCountryName());
		}
		
		TextView placeTitle = (TextView) v.findViewById(R.id.place_title);
		placeTitle.setText(placeName);
		return v;
	}

	public int getChildrenCount(int groupPosition) {
		// Retorna el nombre de filles per aquell grup
		Log.v("Veldanix", "groupPos: " + groupPosition);
		int cont = 0;
		// An empty map returns 0 without a lookup; a missing heading or out-of-range position
		// throws inside the try and is swallowed, so the count also stays 0.
		if (children.size() > 0){
			try {
				cont = children.get(groups.get(groupPosition)).size();
			} catch (Exception e){}
		}
		return cont;
	}

	public String getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// set group items
		// Retorna la vista del grup. Si no esta creada la crea i mostra el text del grup
		String user = getGroup(groupPosition);
		// Group rows, unlike child rows, reuse convertView when the list passes one in.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent
					.getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.group_row, null);
		}

		TextView item = (TextView) convertView
				.findViewById(R.id.place_group_title);
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.group_layout);
		layout.setBackgroundColor(Color.rgb(107, 107, 107));
		item.setBackgroundColor(Color.rgb(84, 84, 84));
		item.setTextColor(Color.rgb(255, 255, 255));
		item.setText(user);
		// Casts the parent to the list itself and expands the group on every draw, so a collapsed
		// group opens again at its next redraw.
		ExpandableListView eLV = (ExpandableListView) parent;
		eLV.expandGroup(groupPosition);
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
