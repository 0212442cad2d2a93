/*
 * Runs on a background thread started in onResume. It stores the result of
 * FileUtils.getFilesWithDotMap on the activity, then posts LocalMapsUpdater to the UI thread.
 */
package com.veldanix.wikilocandroid.maps;

import com.veldanix.wikilocandroid.utils.FileUtils;

class LocalFilesLoader implements Runnable {

	final OffLineMapsDownloadManagerActivity activity;

	LocalFilesLoader(OffLineMapsDownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.filesWithDotMap = FileUtils.getFilesWithDotMap();
		activity.runOnUiThread(new LocalMapsUpdater(this));
	}
}
