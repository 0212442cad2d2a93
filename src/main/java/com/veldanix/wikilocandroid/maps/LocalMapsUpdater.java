/*
 * Runs on the UI thread after the file scan. It turns each file into a LocalFile map entry for the
 * adapter's local section and skips names that start with a dot.
 */
package com.veldanix.wikilocandroid.maps;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

class LocalMapsUpdater implements Runnable {

	final LocalFilesLoader loader;

	LocalMapsUpdater(LocalFilesLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Log.d("Veldanix", loader.activity.filesWithDotMap.toString());
		ArrayList<OfflineMapDescription> localMaps = new ArrayList<OfflineMapDescription>();
		for (File file : loader.activity.filesWithDotMap) {
			String name = file.getName();
			if (!name.startsWith(".")) {
				OfflineMapDescription map = new OfflineMapDescription();
				// The display name drops a trailing .map, so alps.map shows as alps, while the
				// file name keeps the extension.
				if (name.endsWith(".map")) {
					name = name.substring(0, name.length() - 4);
				}
				map.setName(name);
				map.setFileName(file.getName());
				map.setSavedPath(file.getAbsolutePath());
				map.setSizeInBytes(file.length());
				map.setStatus(OfflineMapDescription$OfflineMapDownloadStatus.LocalFile);
				localMaps.add(map);
			}
		}
		loader.activity.lstAdapter.setMapsFromOther(localMaps);
	}
}
