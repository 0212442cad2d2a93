/*
 * Supplies mate rows to a list view using the holder pattern. A row is inflated and tagged with a
 * MateHolder only when no recycled view is passed in, and each call then lets the holder fill the
 * row from the mate at that position. The context must be an Activity, because getView takes its
 * layout inflater from it.
 */
package com.veldanix.wikilocandroid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veldanix.wikilocandroid.generic.WLMate;

import java.util.ArrayList;
import java.util.List;

public class MatesAdapter extends ArrayAdapter<WLMate> {

	protected Context context = null;
	protected List<WLMate> model = new ArrayList<WLMate>();
	protected boolean multiple;
	protected Typeface font;

	public MatesAdapter(Context context, List<WLMate> mates, boolean selectMultiple) {
		super(context, R.layout.mate_row, mates);
		this.context = context;
		model = mates;
		multiple = selectMultiple;

		// Loads the font once per adapter. It is applied only when a row is first inflated, and
		// recycled rows keep it.
		font = Typeface.createFromAsset(context.getAssets(), "fonts/veldanix-font.ttf");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;			// the existing view we should reuse (if any)
		MateHolder holder = null; 	// associate holders with rows via tags

		// the first time, each holder has to be created and stored as a tag attached to the row
		if (row == null) { 
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Passing false uses the parent for layout parameters without attaching the row; the
			// list view adds the returned row itself.
			row = inflater.inflate(R.layout.mate_row, parent, false);

			TextView txtUserWl = (TextView)row.findViewById(R.id.wlUserLogo);
			txtUserWl.setTypeface(font);

			TextView txtUserFlag = (TextView)row.findViewById(R.id.userFlag);
			txtUserFlag.setTypeface(font);

			//set symbol
			txtUserFlag.setText("\uD83D\uDEA9");

			holder = new MateHolder(row, multiple);

			row.setTag(holder);
		}
		else
			holder = (MateHolder)row.getTag();

		holder.populateFrom(model.get(position), context);

		return(row);
	}
	
	@Override
	public int getCount(){
	    // Counts the stored list directly and returns 0 for a null list instead of failing.
	    return model != null ? model.size() : 0;
	}
}
