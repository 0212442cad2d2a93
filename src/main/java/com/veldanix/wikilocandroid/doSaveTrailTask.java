/*
 * Runs TrackDetails.doSaveTrail off the main thread, then posts doTrailSavedOK or
 * doTrailSavedError to the screen's handler according to the returned flag, so either result runs
 * on that handler's thread.
 */
package com.veldanix.wikilocandroid;

import android.os.AsyncTask;
import android.util.Log;

class doSaveTrailTask extends AsyncTask<Void, Void, Boolean> {
	final TrackDetails trackDetails;

	doSaveTrailTask(final TrackDetails trackDetails) {
		super();
		this.trackDetails = trackDetails;
	}

	@Override
	protected Boolean doInBackground(final Void... nothing) {
		return trackDetails.doSaveTrail();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.v("Veldanix", "result saving trail: " + result);

		if (result) {
			trackDetails.handler.post(trackDetails.doTrailSavedOK);
		} else {
			trackDetails.handler.post(trackDetails.doTrailSavedError);
		}
	}
}
