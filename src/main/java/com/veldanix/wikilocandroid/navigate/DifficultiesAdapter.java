/*
 * Binds the activity's list of DifficultyItem entries to list rows, reusing a view holder per row
 * and styling the check-mark cell once when a row is first inflated. Because the adapter is backed
 * by the activity's own model list, items added through the adapter are the ones getView later
 * reads back by position.
 */
package com.veldanix.wikilocandroid.navigate;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.generic.DifficultyItem;

class DifficultiesAdapter extends ArrayAdapter<DifficultyItem> {
	  final SelectDifficulty activity;
      protected Typeface font;
		  
	  DifficultiesAdapter(SelectDifficulty activity) {
	    // ArrayAdapter keeps the passed list itself, so add and clear on this adapter change
	    // activity.model, which getView indexes directly.
	    super(activity, R.layout.activities_row, activity.model);
	    this.activity=activity;
        // The font is loaded from assets once per adapter and shared by every new row's check
        // mark.
        font = Typeface.createFromAsset(activity.getAssets(), "fonts/veldanix-font.ttf");
	  }
	  
	 
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View row=convertView;
	    DifficultiesHolder holder = null;
	      
	    // Only freshly inflated rows get the check-mark glyph, colour and size; recycled rows keep
	    // that styling, and populateFrom decides per item whether the mark is visible.
	    if (row==null) {
	      LayoutInflater inflater=activity.getLayoutInflater();
	         
	      row=inflater.inflate(R.layout.activities_row, parent, false);
	      holder=new DifficultiesHolder(row);
	      row.setTag(holder);
	      
	      //check mark shown next to the selected difficulty
    	  TextView disclosure = (TextView)row.findViewById(R.id.disclosure);
          disclosure.setTypeface(this.font);
          disclosure.setText("\u2713");
          disclosure.setTextColor(Color.rgb(86, 143, 86));
          disclosure.setTextSize(26);
	
	    } else {
	      holder=(DifficultiesHolder)row.getTag();
	    }
	    
	    DifficultyItem item = activity.model.get(position);
        holder.populateFrom(item, activity);
	    return(row);
	  }
}
