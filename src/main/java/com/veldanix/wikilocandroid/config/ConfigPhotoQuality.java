/*
 * Two-row picker for the IMG_SIZE setting. loadConfigList reads the stored value and marks row 0
 * or 1, and onItemClick writes the tapped row's index back as text and closes the screen.
 * footerTextResource supplies a notice string for the base class to show under the list.
 */
package com.veldanix.wikilocandroid.config;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.generic.ConfigItem;

public class ConfigPhotoQuality extends AbstractConfig 
{
	@Override
	protected int footerTextResource() {
		return R.string.PHOTO_QUALITY_NOTICE;
	}

	@Override
	protected void loadConfigList() {
	
		DBRoutes routes = new DBRoutes();
		  String strquality = routes.configGet("IMG_SIZE");
		routes.close();
		
		// The stored text must parse as an int; a value other than 0 or 1 leaves both rows
		// unmarked.
		int quality = Integer.parseInt(strquality);
		
		adapter.clear();

    	//0 
		ConfigItem configItem = new ConfigItem();
		configItem.setName(getString(R.string.PQMax));
		if (quality == 0) 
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
		configItem.setName(getString(R.string.PQMedium));
		if (quality == 1) 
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Log.v("Veldanix", "onitemclick <"+parent+", "+view+", "+position+", "+id+">");
		
		// Only positions 0 and 1 are handled; any other position writes nothing and keeps the
		// screen open.
		if (position == 0) 
    	{
	    	DBRoutes routes = new DBRoutes();
	   		// The value written is the row index as text, so row 0 stores "0" and row 1 stores
	   		// "1", matching what loadConfigList compares against.
	   		routes.configUpdateOrInsert("IMG_SIZE","0");
			routes.close();
   		
			finish(); 
    	}
    	else
    		if (position == 1)
    		{
    	    	DBRoutes routes = new DBRoutes();
    	   		routes.configUpdateOrInsert("IMG_SIZE","1");
    			routes.close();
    			
    			finish(); 
    		}
	}

	@Override
	protected int getTitleResource() {
		return R.string.OptionImageSize;
	}

}
