/*
 * Holds a row's name and pictogram views and fills them from an ActivityItem.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.ActivityItem;

class ActivitiesHolder {
	private TextView name = null;
	private ImageView picto = null;
	
	ActivitiesHolder(View row) {
		name = (TextView) row.findViewById(R.id.TextView_Name);
		picto = (ImageView) row.findViewById(R.id.ImageID_Pict);
	}
	
	void populateFrom(ActivityItem a, Context ctx) {
		name.setText(a.getName());
		
		// setting the icon
		String pictoName = "picto_"+a.getActivityId();
		// The drawable is resolved by name at runtime, so activity id 7 looks up picto_7, and
		// getIdentifier returns 0 when no such drawable exists.
		picto.setImageResource(ctx.getResources().getIdentifier(
				pictoName, "drawable", ctx.getPackageName()));
	}
}
