/*
 * Two-row picker for the compass setting, with ON at position 0 and OFF at position 1; the row
 * that matches the current setting shows a green marker in the custom font. A tap sets the
 * in-memory flag, stores "TRUE" or "FALSE" under the COMPASS config key and closes the screen, and
 * Config shows the new value when it resumes.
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

public class ConfigCompass extends AbstractConfig{

	@Override
	protected int footerTextResource(){
        // Supplies the footer string, so the base footerView builds a text footer.
        return R.string.doubleClickLollipop;
    }
    // --- item click listener ------------------------------
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
    	Log.v("Veldanix", "onitemclick <"+l+", "+v+", "+position+", "+id+">");

    	// Positions follow the order loadConfigList adds rows; a tap on the footer matches neither
    	// branch and does nothing.
    	if(position == 0)
    	{
    		//ON
    		VeldanixApp.setCompassEnabled(true);

           // Config DB update
            DBRoutes mDbHelper = new DBRoutes();
            // Stored in the config table as well as in the in-memory flag set just above.
            mDbHelper.configUpdateOrInsert("COMPASS", "TRUE");
            mDbHelper.close();

    		this.finish();
    	}
    	else if(position == 1)
    	{
    		//OFF
    		VeldanixApp.setCompassEnabled(false);

           // Config DB update
            DBRoutes mDbHelper = new DBRoutes();
            mDbHelper.configUpdateOrInsert("COMPASS", "FALSE");
            mDbHelper.close();

    		this.finish();
    	}

    }

	@Override
	protected int getTitleResource() {
		return R.string.config_compass_title;
	}

	@Override
	protected void loadConfigList() {
		// Cleared first because this runs on every resume.
		adapter.clear();

        ConfigItem compassON = new ConfigItem();
        compassON.setName("ON");
        if(VeldanixApp.isCompassEnabled()==true){
        	compassON.setValue("\u2713");
        	compassON.setVeldanixFont(true);
        	compassON.setValueColor(Color.parseColor("#0C9E28"));
        }else{
        	// The unselected row gets an empty value and no custom-font flag, so it shows a blank
        	// value view.
        	compassON.setValue("");
        }
        adapter.add(compassON);

        ConfigItem compassOFF = new ConfigItem();
        compassOFF.setName("OFF");
        if(VeldanixApp.isCompassEnabled()==false){
        	compassOFF.setValue("\u2713");
        	compassOFF.setVeldanixFont(true);
        	compassOFF.setValueColor(Color.parseColor("#0C9E28"));
        }else{
        	compassOFF.setValue("");
        }
        adapter.add(compassOFF);

	}

}
