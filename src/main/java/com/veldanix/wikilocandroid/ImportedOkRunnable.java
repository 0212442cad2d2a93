/*
 * Posted by ImportAsyncTask on success. It hides the waiting dialog and shows the trail's success
 * panel.
 */
package com.veldanix.wikilocandroid;

import android.view.View;

class ImportedOkRunnable implements Runnable {

	final ImportTrail trail;

	ImportedOkRunnable(ImportTrail t) {
		trail = t;
	}

	@Override
	public void run() {
		VeldanixApp.hideWaiting();
		trail.lytImportedOkWrapper.setVisibility(View.VISIBLE);							
	}
}
