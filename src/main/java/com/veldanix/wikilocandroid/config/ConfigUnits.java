/*
 * Lists the two distance units and marks the one VeldanixApp currently reports. A tap sets the
 * unit in the app and writes the same string to the database before closing the screen.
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

/**
 * Kilometres are row 0 and miles are row 1. The choice is kept in VeldanixApp and also under UNITS.
 */
public class ConfigUnits extends AbstractConfig 
{
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Log.v("Veldanix", "onitemclick <"+parent+", "+view+", "+position+", "+id+">");

		// Positions other than 0 and 1 change nothing and leave the screen open.
		if (position == 0) 
    	{
			// The app value and the stored UNITS value are set to the same string so both agree
			// after the tap.
			VeldanixApp.setUnits("km");
			
	    	DBRoutes routes = new DBRoutes();
	   		routes.configUpdateOrInsert("UNITS","km");
			routes.close();
   		
   		
			finish(); 
    	}   
    	else
    		if (position == 1)
    		{
    			VeldanixApp.setUnits("mi");
    			
    	    	DBRoutes routes = new DBRoutes();
    	   		routes.configUpdateOrInsert("UNITS","mi");
    			routes.close();
    			
    			finish(); 
    		}
	}
	
	@Override
	protected void loadConfigList() 
	{
		Log.v("Veldanix", "loadConfigOrientation");
		    		
    	// Read from the app state rather than the database, so the mark reflects what is in effect
    	// now.
    	String units = VeldanixApp.getUnits();
		
    	adapter.clear();

    	//0 kilometers
		ConfigItem configItem = new ConfigItem();
		
		configItem.setName(getString(R.string.titleUnitsKm));
		// Any value other than "mi", including null, marks kilometres, so kilometres is the
		// fallback; calling equals on the literal avoids a null check.
		if (!"mi".equals(units))
		{
			configItem.setValue("\u2713");
			configItem.setVeldanixFont(true);
			configItem.setValueColor(Color.parseColor("#0C9E28"));
		}
		else 
			configItem.setValue("");
		adapter.add(configItem);

		//1 miles
		configItem = new ConfigItem();
		configItem.setName(getString(R.string.titleUnitsMi));
		// Uses the inverse of the kilometre test, so exactly one row is marked.
		if ("mi".equals(units)) 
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
	protected int getTitleResource() {
		return R.string.configOptionUnits;
	}

}
