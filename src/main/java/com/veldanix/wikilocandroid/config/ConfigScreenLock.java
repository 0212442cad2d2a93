/*
 * Lets the user switch the screen lock on or off. Each tap updates the live app flag first and
 * then persists it as TRUE or FALSE under SCREEN_ON before closing the screen. Reopening the
 * screen marks the row from the flag just set.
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
 * The check mark comes from VeldanixApp.isScreenLocked(), not from the database. Row 0 means active
 * and row 1 means inactive.
 */
public class ConfigScreenLock extends AbstractConfig 
{
	@Override
	protected void loadConfigList() {
		adapter.clear();

    	//0 
		ConfigItem configItem = new ConfigItem();
		configItem.setName(getString(R.string.ScreenLockActive));
		// The two conditions are exact complements, so exactly one of the two rows carries the
		// mark on every load.
		if (VeldanixApp.isScreenLocked()) 
		{
			configItem.setValue("\u2713");
			configItem.setVeldanixFont(true);
			configItem.setValueColor(Color.parseColor("#0C9E28"));
		}
		else 
			configItem.setValue("");
		adapter.add(configItem);

		//1 
		configItem = new ConfigItem();
		configItem.setName(getString(R.string.ScreenLockDesactive));
		if (!VeldanixApp.isScreenLocked()) 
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
		return R.string.ScreenLock;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Log.v("Veldanix", "onitemclick <"+parent+", "+view+", "+position+", "+id+">");
		
		// Positions other than 0 and 1 change nothing and leave the screen open.
		if (position == 0) 
    	{
			// The in-memory flag is set before the database write, so the change takes effect even
			// before the stored value is read again.
			VeldanixApp.setScreenLock(true); 
			
	    	DBRoutes routes = new DBRoutes();
	   		// Stored as the text TRUE or FALSE rather than a row index, unlike the other pickers
	   		// in this package.
	   		routes.configUpdateOrInsert("SCREEN_ON","TRUE");
			routes.close();
	   	
			finish(); 	
			
    	}
    	else
    		if (position == 1)
    		{
    			VeldanixApp.setScreenLock(false); 
    			
    	    	DBRoutes routes = new DBRoutes();
    	   		routes.configUpdateOrInsert("SCREEN_ON","FALSE");
    			routes.close();
    			
    			finish(); 
    			
    		}
	}

}
