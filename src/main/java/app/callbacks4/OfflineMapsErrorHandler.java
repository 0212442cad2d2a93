/*
 * Handles a failed offline-map search. The error is shown only when countMaps(false) reports no
 * maps in the adapter. In every case, the results are replaced by an empty list with a
 * no-connection message.
 */
package app.callbacks4;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.activities.SelectMapActivity;

import app.snackbar.ErrorLogger;

import java.util.ArrayList;

public final class OfflineMapsErrorHandler implements io.reactivex.functions.Consumer {
    public final SelectMapActivity activity;

    public OfflineMapsErrorHandler(SelectMapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        Throwable th = (Throwable) obj;
        if (this.activity.adapter.countMaps(false) == 0) {
            ErrorLogger.showErrorInActivity(th, this.activity);
        }
        this.activity.adapter.setSearchResults(new ArrayList<>(), this.activity.getString(R.string.mapList_offlineMaps_errorNoInternetConnection));
    }
}
