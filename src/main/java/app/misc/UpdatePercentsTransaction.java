/*
 * Write transaction that polls DownloadManager for each item in the given query and stores the
 * answer as the item's percentDownloaded. Through result, it reports whether any download failed
 * for lack of space.
 */
package app.misc;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import app.oblarel.RealmHelper;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Iterator;

public final class UpdatePercentsTransaction
        extends RealmHelper.ValueTransaction<Boolean> {
    public final RealmQuery query;

    public UpdatePercentsTransaction(RealmQuery query) {
        super();
        this.query = query;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        // Stays false when the query matches nothing.
        this.result = Boolean.FALSE;
        Iterator iterator = this.query.findAll().iterator();
        while (iterator.hasNext()) {
            OfflineMapItemDb offlineMapItemDb = (OfflineMapItemDb) iterator.next();
            long idDownloadManager = offlineMapItemDb.getIdDownloadManager();
            long size = offlineMapItemDb.getSize();
            float progress = OfflineMaps.getDownloadProgress(
                    idDownloadManager, size);
            if (progress == -11.0f) {
                this.result = Boolean.TRUE;
            }
            // Negative codes from getDownloadProgress are stored unchanged, so this field carries
            // both fractions and status codes.
            offlineMapItemDb.setPercentDownloaded(progress);
        }
    }
}
