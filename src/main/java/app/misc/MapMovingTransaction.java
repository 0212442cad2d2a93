/*
 * Marks an offline map as moving to SD inside a Realm write, resetting its percent downloaded to
 * zero so progress for the move starts from the beginning.
 */
package app.misc;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.realm.Realm;

public final class MapMovingTransaction implements Realm.Transaction {

    public final OfflineMapItemDb map;

    public MapMovingTransaction(OfflineMapItemDb map) {
        this.map = map;
    }

    @Override
    public final void execute(Realm realm) {
        map.setPercentDownloaded(0);
        map.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.MovingToSd);
    }

}
