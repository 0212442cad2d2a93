/*
 * Handles the neutral button of the large-download dialog by starting the download restricted to
 * non-metered networks.
 */
package app.misc;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

import io.realm.Realm;

public final class WifiOnlyDownloadListener implements DialogInterface.OnClickListener {
    public final FragmentActivity activity;
    public final OfflineMapItemDb mapItem;
    public final String path;
    public final Realm realm;

    public WifiOnlyDownloadListener(FragmentActivity activity, Realm realm, OfflineMapItemDb mapItem, String path) {
        this.activity = activity;
        this.realm = realm;
        this.mapItem = mapItem;
        this.path = path;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // True makes the request refuse metered networks and is saved on the item, where the list
        // row uses it to label a pending download as waiting for Wi-Fi.
        OfflineMaps.enqueueDownload(this.activity, this.realm, this.mapItem, this.path, true);
    }
}
