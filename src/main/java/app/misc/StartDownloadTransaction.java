/*
 * Realm transaction that marks a map item as downloading once DownloadManager has accepted the
 * request.
 */
package app.misc;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.realm.Realm;

public final class StartDownloadTransaction implements Realm.Transaction {
    public final OfflineMapItemDb mapItem;
    public final long downloadId;
    public final boolean usingWifiOnly;

    public StartDownloadTransaction(OfflineMapItemDb mapItem, long downloadId, boolean usingWifiOnly) {
        this.mapItem = mapItem;
        this.downloadId = downloadId;
        this.usingWifiOnly = usingWifiOnly;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        OfflineMapItemDb mapItem = this.mapItem;
        // Later progress polling looks up this system download id. The path of any existing copy
        // is kept in previousPath before the status changes.
        mapItem.setIdDownloadManager(this.downloadId);
        mapItem.setPreviousPath(mapItem.getSavedPath());
        mapItem.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.Downloading);
        mapItem.setDownloadUsingWifiOnly(this.usingWifiOnly);
    }
}
