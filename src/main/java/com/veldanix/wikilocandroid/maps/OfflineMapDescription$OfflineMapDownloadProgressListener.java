/*
 * Callback told whenever an offline map's status or download progress changes.
 */
package com.veldanix.wikilocandroid.maps;

public interface OfflineMapDescription$OfflineMapDownloadProgressListener {
	void onDownloadProgressChanged(OfflineMapDescription offlineMap);
}
