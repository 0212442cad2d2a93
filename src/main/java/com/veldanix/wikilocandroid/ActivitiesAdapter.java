/*
 * Binds each ActivityItem in the owning ActivitiesList's model to an activities_row view,
 * inflating a row only when none is recycled and caching its child views in an ActivitiesHolder
 * stored as the row tag. The custom typeface is loaded once per adapter and applied only to newly
 * inflated rows.
 */
package com.veldanix.wikilocandroid;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.ActivityItem;

class ActivitiesAdapter extends ArrayAdapter<ActivityItem> {

	final ActivitiesList activity;
	protected Typeface font;
	
	ActivitiesAdapter(ActivitiesList activity) {
		super(activity, R.layout.activities_row, activity.model);
		this.activity = activity;
		this.font = Typeface.createFromAsset(activity.getAssets(), "fonts/veldanix-font.ttf"); 
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ActivitiesHolder holder;
		View row = convertView;
		// Recycled rows already carry the typeface and holder, so both are set only here.
		if (row == null) {
			// se infla el layout activities_row.xml ( como en R.layout.activities_row )
			row = activity.getLayoutInflater().inflate(R.layout.activities_row, parent, false);
			holder = new ActivitiesHolder(row);
			row.setTag(holder);
			// se pone la font dinámica a TextView
			((TextView)row.findViewById(R.id.TextView_Icon)).setTypeface(font);
		} else {
			// optimizamos muchas de las invocaciones al "findViewById"
			holder = (ActivitiesHolder) row.getTag();
		}
		// The position indexes activity.model, the same list passed to super, so it matches
		// getItem(position).
		holder.populateFrom(activity.model.get(position), activity);
		return row;
	}
}
