/*
 * Posted by ImportAsyncTask on failure. It hides the waiting dialog, shows the error panel and
 * replaces the step text with the import error description.
 */
package com.veldanix.wikilocandroid;

import android.view.View;
import android.widget.TextView;

class ImportedErrorRunnable implements Runnable {

	final ImportTrail trail;
	
	ImportedErrorRunnable(ImportTrail t) {
		trail = t;
	}
	
	@Override
	public void run() {
		VeldanixApp.hideWaiting();
		trail.lytImportedErrorWrapper.setVisibility(View.VISIBLE);
		((TextView)trail.findViewById(R.id.txtImportStep2)).setText(trail.getString(R.string.import_error_desc));
	}
}
