/*
 * Dismiss handler for the API error dialog's OK button; it only logs, because an AlertDialog
 * closes itself when a button is pressed.
 */
package com.veldanix.wikilocandroid.maps;

import android.content.DialogInterface;
import android.util.Log;

class ContinueClickListener implements DialogInterface.OnClickListener {

	final OfflineMapsCallback callback;

	ContinueClickListener(OfflineMapsCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    Log.v("Veldanix", "continue");
	}
}
