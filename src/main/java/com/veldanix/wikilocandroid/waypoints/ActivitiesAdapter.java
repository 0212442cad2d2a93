/*
 * Supplies the rows of a list of activity items: each row is inflated from one layout, gets a
 * custom font once, and is filled through a holder cached in the view's tag.
 */
package com.veldanix.wikilocandroid.waypoints;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.generic.ActivityItem;

class ActivitiesAdapter extends ArrayAdapter<ActivityItem> {
	final WaypointIconsList activity;
    protected Typeface font;
	
    /**
     * The adapter wraps the activity's model list itself, so clear and add on the adapter change
     * that list, and getView reading model by position stays in step with it.
     */
    ActivitiesAdapter(WaypointIconsList activity) {
      super(activity, R.layout.activities_entry,activity.model);
      this.activity=activity;
      this.font = Typeface.createFromAsset(activity.getAssets(), "fonts/veldanix-font.ttf");
    }
	  
    public View getView(int position,View convertView,ViewGroup parent) {
      View row=convertView;
      ActivitiesHolder holder=null;
      
      if (row==null) {
    	LayoutInflater inflater=activity.getLayoutInflater();
        row=inflater.inflate(R.layout.activities_entry,parent,false);
        holder=new ActivitiesHolder(row);
        row.setTag(holder);
		((TextView) row.findViewById(R.id.imageText)).setTypeface(this.font);
      } else {
        holder=(ActivitiesHolder)row.getTag();
      }
          
      holder.populateFrom(activity.model.get(position),activity);
        
      return(row);
    }
  }
