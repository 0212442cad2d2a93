/*
 * Realm transaction that sets the detail screen's offline map status: mode 0 marks it as a local
 * file, and any other mode resets it to not downloaded.
 */
package app.ui;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.realm.Realm;

public final class OfflineMapStatusTransaction implements Realm.Transaction {
	public final OfflineMapDetailFragment owner;
	public final int mode;

	public OfflineMapStatusTransaction(OfflineMapDetailFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void execute(Realm realm) {
		switch (mode) {
			case 0:
				execute0(realm);
				return;
			default:
				execute1(realm);
				return;
		}
	}

	private void execute0(Realm realm) {
		owner.offlineMap.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.LocalFile);
	}

	/**
	 * The reset state has id -1, status NotDownloaded and a null saved path.
	 */
	private void execute1(Realm realm) {
		owner.offlineMap.setIdDownloadManager(-1L);
		owner.offlineMap.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.NotDownloaded);
		owner.offlineMap.setSavedPath(null);
	}
}
