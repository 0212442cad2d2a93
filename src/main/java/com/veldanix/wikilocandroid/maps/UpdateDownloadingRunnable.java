/*
 * Posted by updateDownloadingMaps at 1500 ms intervals; it refreshes download statuses without
 * reporting errors.
 */
package com.veldanix.wikilocandroid.maps;

class UpdateDownloadingRunnable implements Runnable {

	final OffLineMapsDownloadManagerActivity activity;

	UpdateDownloadingRunnable(OffLineMapsDownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateDownloadingMaps(false);
	}
}
