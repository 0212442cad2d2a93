/*
 * Timer task that on each tick posts doUpdateDistances to the activity's handler, so
 * updateDistances runs on the UI thread.
 */
package com.veldanix.wikilocandroid.navigate;

import android.content.Context;

import java.util.TimerTask;

class UpdateDistance extends TimerTask {	
	Context context;
	final NavigateResults results;

	public UpdateDistance(NavigateResults results, Context context) {
		this.results = results;
		this.context = context;
	}

	@Override
	public void run() {
		results.handler.post(results.doUpdateDistances);
	}
}
