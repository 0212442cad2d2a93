/*
 * Shows a three-row orientation picker and marks the row whose index matches the stored ORIENT
 * value. A tap saves the tapped index, applies it through VeldanixApp, returns
 * RESULT_ORIENTATION_CHANGED and closes the screen. The row position is the stored value, so the
 * row order in loadConfigList must match the switch in onItemClick.
 */
package com.veldanix.wikilocandroid.config;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.ConfigItem;

public class ConfigOrientation extends AbstractConfig 
{
	/**
	 * Result code handed back to the calling activity so it can react after the orientation was
	 * changed.
	 */
	public static final int RESULT_ORIENTATION_CHANGED = 23001;

	int orientation;
		

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.v("Veldanix", "onitemclick <"+parent+", "+view+", "+position+", "+id+">");
	
    	// The tapped row index itself becomes the ORIENT value, so reordering rows would change
    	// what each stored number means.
    	DBRoutes routes = new DBRoutes();
   		routes.configUpdateOrInsert("ORIENT",""+position);
   		orientation = position;
		routes.close();

		// Maps the stored index to the value passed to setLayoutOrientation: 1 gives 0, 2 gives 8,
		// and 0 or any other index gives 1.
		switch (orientation) {
		case 1:
			VeldanixApp.setLayoutOrientation(0);	
			break;
		case 2:
			VeldanixApp.setLayoutOrientation(8);	
			break;
		default:
			VeldanixApp.setLayoutOrientation(1);
			break;
		}

		setResult(RESULT_ORIENTATION_CHANGED);
		finish();
	}

	@Override
	protected void loadConfigList() {
		Log.v("Veldanix", "loadConfigOrientation");
		    		
    	DBRoutes routes = new DBRoutes();
		// The stored ORIENT text must parse as an int; its value selects which of the three rows
		// gets the mark, and any value other than 0, 1 or 2 marks none.
		int orient = Integer.parseInt(routes.configGet("ORIENT"));
		routes.close();
		
    	// Cleared first so a repeated load replaces the rows instead of appending a second set.
    	adapter.clear();

    	//0 automatic
		ConfigItem configItem = new ConfigItem();
		configItem.setName(getString(R.string.OrientAuto));
		// The selected row shows the check mark in the app font and green; the other rows get an
		// empty value.
		if (orient == 0) 
		{
			configItem.setValue("\u2713");
			configItem.setVeldanixFont(true);
			configItem.setValueColor(Color.parseColor("#0C9E28"));
		}
		else 
			configItem.setValue("");
		adapter.add(configItem);

		//1 vertical
		configItem = new ConfigItem();
		configItem.setName(getString(R.string.OrientVerti));
		if (orient == 1) 
		{
			configItem.setValue("\u2713");
			configItem.setVeldanixFont(true);
			configItem.setValueColor(Color.parseColor("#0C9E28"));
		}
		else 
			configItem.setValue("");
		adapter.add(configItem);
		
		//2 horizontal
		configItem = new ConfigItem();
		configItem.setName(getString(R.string.OrientHori));
		if (orient == 2) 
		{
			configItem.setValue("\u2713");
			configItem.setVeldanixFont(true);
			configItem.setValueColor(Color.parseColor("#0C9E28"));
		}
		else 
			configItem.setValue("");
		adapter.add(configItem);
	}
	
	@Override
	protected int getTitleResource(){
		return R.string.configOptionOrientation;
	}
	
}
