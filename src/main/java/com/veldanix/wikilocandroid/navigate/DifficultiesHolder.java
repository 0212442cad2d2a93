/*
 * Caches the name, icon and check-mark views of one difficulty row and fills them from a
 * DifficultyItem. The check mark is shown only on the row that matches the static selection held
 * by SelectDifficulty.
 */
package com.veldanix.wikilocandroid.navigate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.generic.DifficultyItem;
import com.veldanix.wikilocandroid.generic.WLActivity;

class DifficultiesHolder {
	  private TextView name=null;
	  private ImageView picto=null;
	  private TextView disclosure=null;
		  
	  DifficultiesHolder(View row) {
	    name=(TextView)row.findViewById(R.id.name);
		picto = (ImageView) row.findViewById(R.id.icon);
	    disclosure=(TextView)row.findViewById(R.id.disclosure);
	  }
	  
	  //Populate Row
	  void populateFrom(DifficultyItem activity, Context context) {
		name.setText(activity.getName());
		name.setTextColor(WLActivity.getDifficultyColor(activity.getDifficultyId()));
		picto.setVisibility(View.GONE);
		
		// Ids above zero are real difficulties and must match exactly, while the any row is
		// checked whenever the selection is zero or below; e.g. a selection of -1 checks the any
		// row, and a selection of 2 checks only difficulty 2.
		if (activity.getDifficultyId() > 0) {
			// Requires selectedDifficulty to have been assigned, because unboxing a null Integer
			// throws NullPointerException.
			if (SelectDifficulty.selectedDifficulty.intValue() == activity.getDifficultyId()) {
				disclosure.setVisibility(View.VISIBLE);
			} else {
				disclosure.setVisibility(View.GONE);
			}
		} else { // the ANY row
			if (SelectDifficulty.selectedDifficulty.intValue() <= 0) {
				disclosure.setVisibility(View.VISIBLE);
			} else {
				disclosure.setVisibility(View.GONE);
			}
		}
		
	  }
	
}
