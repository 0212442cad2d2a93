/*
 * Builds list rows from two parallel lists: items gives each row's text, and itemExtras, at the
 * same index, gives string options for that row. getView inflates a fresh row on each call and
 * applies the options. "disclosure" picks an indicator image, "value_seek" with "units" fills a
 * seek bar and its label, and "value_selected" with an optional "value_selected_colour" fills a
 * value text. The activity passed in must also implement SeekBar.OnSeekBarChangeListener whenever
 * a row uses "value_seek".
 */
package com.veldanix.wikilocandroid;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageAdapter extends ArrayAdapter<String> {
	Activity context;
	ArrayList<String> items;
	/**
	 * Must hold at least as many entries as items, because getView reads the entry at each row's
	 * position and expects a non-null map there.
	 */
	ArrayList<HashMap<String, String>> itemExtras;

	int layoutId;
	int textId;
	int imageId;

	public ImageAdapter(Activity context, int layoutId, int textId, int imageId, ArrayList<String> items, ArrayList<HashMap<String, String>> itemExtras) {
		super(context, layoutId, items);
		this.context = context;
		this.items = items;
		this.itemExtras = itemExtras;
		this.layoutId = layoutId;
		this.textId = textId;
		this.imageId = imageId;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();

		// A new row is inflated on every call, so convertView is never reused and nothing from an
		// earlier row carries over.
		convertView = inflater.inflate(layoutId, null);
		((TextView)convertView.findViewById(textId)).setText(items.get(position));

		HashMap<String, String> itemExtra = itemExtras.get(position);
		// A value of 2 shows the submenu image and any other positive value shows the arrow. A
		// value of 0 or a missing key leaves the image as the layout defines it.
		int disclosure = 0;
		if (itemExtra.containsKey("disclosure")) {
			disclosure = Integer.parseInt(itemExtra.get("disclosure"));
		}

		if (disclosure > 0) {
			if (disclosure == 2)
				((ImageView)convertView.findViewById(imageId)).setImageResource(R.drawable.contextual_disclosure_submenu); 
			else {
				((ImageView)convertView.findViewById(imageId)).setImageResource(R.drawable.arrow_disclosure);
			}
		}
		//seekbar
		if (itemExtra.containsKey("value_seek") && itemExtra.get("value_seek") != null) {
			SeekBar s = (SeekBar)convertView.findViewById(R.id.profile_seek);
			TextView sText = (TextView)convertView.findViewById(R.id.profile_seek_text);
			int seekValue = Integer.parseInt(itemExtra.get("value_seek"));

			Log.v("degub", "convertView: " +  context);

			s.setProgress(seekValue);
			// The "units" key must be present whenever "value_seek" is. "mi" converts the stored
			// metre value to feet for the label only, while the bar keeps the metre value; 100
			// shows "328" with the feet label.
			if (itemExtra.get("units").equals("mi")) {
				seekValue = (int)((double)seekValue * 3.28083990);
				sText.setText(Integer.toString(seekValue) + " " + context.getString(R.string.feet_code));
			} 				
			else  
				sText.setText(Integer.toString(seekValue) + " m");

			s.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)context);
			Log.v("Veldanix", "changelistener");
		}

		((RelativeLayout)convertView.findViewById(R.id.spinner_item_wrapper)).setId(position);           

		if (itemExtra.containsKey("value_selected")) {
			Log.v("Veldanix", "value selected: " + itemExtra.get("value_selected"));
			TextView selectedText = (TextView)convertView.findViewById(R.id.value_selected);
			selectedText.setText(itemExtra.get("value_selected"));
			if (itemExtra.containsKey("value_selected_colour")) {
				// Color.parseColor accepts forms such as "#RRGGBB" and throws
				// IllegalArgumentException on a value it cannot parse.
				selectedText.setTextColor(Color.parseColor(itemExtra.get("value_selected_colour")));
			}
		}
		return convertView;
	}
}
