/*
 * Download states of an offline map; stored rows are turned back into a state by ordinal position.
 */
package com.veldanix.wikilocandroid.maps;

public enum OfflineMapDescription$OfflineMapDownloadStatus {
	AlredyDownloadedAndUptodate,
	NewVersionExists,
	Downloading,
	NotDownloaded,
	ErrorDownloading,
	LocalFile,
    EnabledLocalFile
}
