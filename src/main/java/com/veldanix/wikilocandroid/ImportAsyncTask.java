/*
 * Runs ImportTrail.doImportFile off the main thread on the first path argument. It then posts the
 * trail's success or error runnable to the trail's handler, depending on the result.
 */
package com.veldanix.wikilocandroid;

import android.os.AsyncTask;
import android.util.Log;

class ImportAsyncTask extends AsyncTask<String,Void,Boolean> {

	final ImportTrail trail;
	
	ImportAsyncTask(ImportTrail t) {
		trail = t;
	}

	@Override 
	protected Boolean doInBackground(String... params) {
		return trail.doImportFile(params[0]);
	}
	
	@Override
	protected void onPostExecute(Boolean bool) {
		Log.v("Veldanix", "doing parse response");
		if (bool == true) { 
			trail.handler.post(trail.doImportedOk);
		} else {
			trail.handler.post(trail.doImportedError);
		}
	}
}
