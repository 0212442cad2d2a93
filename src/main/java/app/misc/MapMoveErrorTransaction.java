/*
 * Handles a failed move of an offline map inside a Realm write. The map's status is put back to
 * downloaded and up to date, the error is reported, and a permission message is shown while the
 * activity can still show it.
 */
package app.misc;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.snackbar.ErrorLogger;

import app.callbacks4.BaseActivity;

import io.realm.Realm;

public final class MapMoveErrorTransaction implements Realm.Transaction {
    public final OfflineMapItemDb  map;
    public final Throwable         error;
    public final BaseActivity      activity;

    public MapMoveErrorTransaction(OfflineMapItemDb map, Throwable error, BaseActivity activity) {
        this.map        = map;
        this.error      = error;
        this.activity   = activity;
    }

    @Override
    public final void execute(Realm realm) {
        map.setStatus(OfflineMapItemDb.OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
        AndroidUtils.reportException(error, true);
        // Skips the message when there is no activity or when it is finishing or destroyed.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
            ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(activity.getString(R.string.offlineMapDetail_moveToSdInsufficientPermissions)), activity);
    }
}
