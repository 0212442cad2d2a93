/*
 * Realm transaction that writes a download percentage, fixed when the transaction is built, into
 * the detail screen's offline map record.
 */
package app.ui;

import io.realm.Realm;

public final class PercentDownloadedTransaction implements Realm.Transaction {
	public final OfflineMapDetailFragment owner;
	public final float percent;

	public PercentDownloadedTransaction(OfflineMapDetailFragment owner, float percent) {
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public void execute(Realm realm) {
		owner.offlineMap.setPercentDownloaded(percent);
	}
}
