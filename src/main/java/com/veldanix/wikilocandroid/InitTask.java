/*
 * Fires on a Timer thread and posts TrackDetails.doInit to the screen's handler, so init2 runs on
 * that handler's thread.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;

import java.util.TimerTask;

class InitTask extends TimerTask
{
	final TrackDetails trackDetails;
	Context context;

	public InitTask(final TrackDetails trackDetails, Context context) {
		super();
		this.trackDetails = trackDetails;
		this.context = context;
	}

	@Override
	public void run() {
		trackDetails.handler.post(trackDetails.doInit);
	}
}
