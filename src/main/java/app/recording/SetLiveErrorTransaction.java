/*
 * Realm transaction that records a failed live update on the trail's live info. Network errors are
 * reported and shown as the offline-feature message. Other errors show ConnectionUtils' user
 * message, falling back to the same offline text when that message is null.
 */
package app.recording;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;

import io.realm.Realm;

public final class SetLiveErrorTransaction implements Realm.Transaction {
    public final LiveInfoRepository repository;
    public final Throwable error;

    public SetLiveErrorTransaction(LiveInfoRepository repository, Throwable error) {
        this.repository = repository;
        this.error = error;
    }

    @Override
    public void execute(Realm realm) {
        // With no matching live info, nothing is stored.
        LiveInfoDb liveInfo = repository.findLiveInfo(realm);
        if (liveInfo != null) {
            String errorMsg = null;
            if (ConnectionUtils.isNetworkError(error)) {
                AndroidUtils.reportException(new RuntimeException(error), true);
            } else {
                errorMsg = ConnectionUtils.getUserMessage(error);
            }
            if (errorMsg == null) {
                errorMsg = VeldanixApp.getAppContext().getString(R.string.error_featureNotAvailableOffline);
            }
            liveInfo.setErrorMsg(errorMsg);
        }
    }
}
