/*
 * Listens to the bottom sheet of the delete-map confirmation. On state 6 it deletes the saved map
 * file and clears the map's record through the fragment, or shows a permissions dialog when an
 * existing file cannot be deleted.
 */
package app.ui;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.dialogs2.BottomSheetCallback;

import java.io.File;

public final class DeleteMapListener implements BottomSheetCallback {
    public final OfflineMapDetailFragment fragment;

    @Override
    public final void onSlide() {
    }

    public DeleteMapListener(OfflineMapDetailFragment offlineMapDetailFragment) {
        this.fragment = offlineMapDetailFragment;
    }

    @Override
    public final void onStateChanged(int i) {
        OfflineMapDetailFragment offlineMapDetailFragment = this.fragment;
        // Does nothing unless the state is 6, the map is not in ErrorDownloading and it has a
        // saved path.
        if (i == 6 && offlineMapDetailFragment.offlineMap.getStatus() != OfflineMapItemDb.OfflineMapDownloadStatus.ErrorDownloading && offlineMapDetailFragment.offlineMap.getSavedPath() != null) {
            File file = new File(offlineMapDetailFragment.offlineMap.getSavedPath());
            boolean exists = file.exists();
            // A file that was already missing counts as deleted, so the record is cleared either
            // when delete succeeds or when there was nothing to delete.
            if (file.delete() || !exists) {
                offlineMapDetailFragment.removeMapData();
                return;
            }
            // An existing file that could not be deleted keeps its record, and the user is told
            // the app lacks permission to delete it.
            AndroidUtils.showDialogWithTitle(offlineMapDetailFragment.getActivity(),
                    offlineMapDetailFragment.getString(R.string.offlineMapDetail_moveToSdInsufficientPermissions),
                    offlineMapDetailFragment.getString(R.string.offlineMapDetail_notEnoughPermissionsToDeleteMap));
        }
    }
}
