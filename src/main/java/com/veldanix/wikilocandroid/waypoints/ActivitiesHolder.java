/*
 * Keeps a row's name text and icon views so they are looked up once, then fills them from an
 * activity item.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.generic.ActivityItem;

class ActivitiesHolder {
	private TextView name = null;
	private ImageView picto = null;

	ActivitiesHolder(View row) {
		name = (TextView) row.findViewById(R.id.textView1);
		picto = (ImageView) row.findViewById(R.id.icon);
	}
	
	/**
	 * The drawable name is picto_ followed by the activity id, e.g. id 5 looks up picto_5 in this
	 * app's package.
	 */
	void populateFrom(ActivityItem t, Context c) {
		name.setText(t.getName());
		
		// S'ha d'agafar el pictograma segons el tipus d'activitat
	    int imgResId = c.getResources().getIdentifier("picto_"+t.getActivityId(), "drawable", c.getPackageName());
	    picto.setImageResource(imgResId);
	}
}
