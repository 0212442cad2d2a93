/*
 * Realm transaction that deletes stored offline map rows by status; it holds no state, so one
 * shared instance serves every caller.
 */
package app.ui;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.realm.Realm;

public final class DeleteDownloadedMapsTransaction implements io.realm.Realm.Transaction {
    public static final DeleteDownloadedMapsTransaction INSTANCE = new DeleteDownloadedMapsTransaction();

    @Override
    public final void execute(Realm realm) {
        // A row matches when its statusDescription equals the toString text of NotDownloaded or
        // LocalFile; rows with any other status are kept.
        realm.where(OfflineMapItemDb.class).equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.NotDownloaded.toString()).or().equalTo("statusDescription", OfflineMapItemDb.OfflineMapDownloadStatus.LocalFile.toString()).findAll().deleteAllFromRealm();
    }

    public DeleteDownloadedMapsTransaction() {
    }

}
