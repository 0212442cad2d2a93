/*
 * Timer task whose run posts SelectPlaces' doFindPlaces runnable to its handler, so the search
 * runs on the handler's thread instead of the timer thread.
 */
package com.veldanix.wikilocandroid.navigate;

import android.content.Context;

import java.util.TimerTask;

class UpdateMap extends TimerTask {
		final SelectPlaces places;
		Context context;
		
	    public UpdateMap(SelectPlaces places, Context context) {
	        super();
	        this.places = places;
	        this.context = context;
	    }
	    
	    @Override
	    public void run() {
	    	places.handler.post(places.doFindPlaces);
	    }
	}
