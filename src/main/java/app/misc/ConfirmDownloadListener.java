/*
 * Handles the positive button of the large-download confirmation dialog. It keeps the activity,
 * Realm, map item and chosen directory, and starts the download when the button is tapped.
 */
package app.misc;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.realm.Realm;

public final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final OfflineMapItemDb mapItem;
    public final String path;
    public final Realm realm;

    public ConfirmDownloadListener(FragmentActivity activity, Realm realm, OfflineMapItemDb mapItem, String path) {
        this.activity = activity;
        this.realm = realm;
        this.mapItem = mapItem;
        this.path = path;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Passing false lets the download also run over metered networks. The neutral Wi-Fi-only
        // button makes the same call with true.
        OfflineMaps.enqueueDownload(this.activity, this.realm, this.mapItem, this.path, false);
    }
}
