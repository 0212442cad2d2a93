/*
 * Realm transaction that changes the detail screen's offline map record, with mode choosing the
 * action. Mode 0 marks the map as an enabled local file and writes it into Realm. Every other mode
 * tries to cancel its download-manager job and sets the status from the outcome.
 */
package app.ui;

import app.misc.OfflineMaps;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.realm.Realm;

public final class OfflineMapDownloadTransaction implements Realm.Transaction {
	public final OfflineMapDetailFragment owner;
	public final int mode;

	public OfflineMapDownloadTransaction(OfflineMapDetailFragment owner, int mode) {

		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void execute(Realm realm) {
		switch (mode) {
			case 0:
				execute0(realm);
				break;
			default:
				execute1(realm);
				break;
		}
	}

	private void execute1(Realm r) {
		// Only a positive id is tried. If there is no such id, or the cancel count is not exactly
		// 1, an exception is reported and the status is set back to Downloading.
		if (owner.offlineMap.getIdDownloadManager() > 0) {
			// remove() answers how many downloads were cancelled
			if (OfflineMaps.getDownloadManager().remove(owner.offlineMap.getIdDownloadManager()) == 1) {
				owner.offlineMap.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.NotDownloaded);
				owner.offlineMap.setIdDownloadManager(-1L);
				return;
			}
		}
		com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(new RuntimeException("map not canceled"), true);
		owner.offlineMap.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.Downloading);
	}

	private void execute0(Realm r) {
		owner.offlineMap.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.EnabledLocalFile);
		// The managed copy returned by Realm replaces the owner's reference, so later edits to
		// owner.offlineMap go to the stored object.
		owner.offlineMap = r.copyToRealmOrUpdate(owner.offlineMap);
	}
}
