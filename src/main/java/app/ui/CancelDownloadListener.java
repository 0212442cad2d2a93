/*
 * Listens to the bottom sheet of the cancel-download confirmation opened by
 * OfflineMapDetailFragment, and runs a Realm transaction on the fragment's map when the sheet
 * reaches state 6.
 */
package app.ui;

import app.dialogs2.BottomSheetCallback;

import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;

public final class CancelDownloadListener implements BottomSheetCallback {
    public final OfflineMapDetailFragment fragment;

    @Override
    public final void onSlide() {
    }

    public CancelDownloadListener(OfflineMapDetailFragment offlineMapDetailFragment) {
        this.fragment = offlineMapDetailFragment;
    }

    @Override
    public final void onStateChanged(int i) {
        OfflineMapDetailFragment offlineMapDetailFragment = this.fragment;
        // Acts only on state 6, and only while the map is still Downloading, so a download that
        // ended while the dialog was open is left as it is.
        if (i == 6 && offlineMapDetailFragment.offlineMap.getStatus() == OfflineMapItemDb.OfflineMapDownloadStatus.Downloading) {
            offlineMapDetailFragment.getRealm().executeTransaction(new OfflineMapDownloadTransaction(offlineMapDetailFragment, 1));
        }
    }
}
