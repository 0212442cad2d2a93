/*
 * Applies one of three small Realm writes to the captured target, chosen by kind: clearing a
 * logged user's credentials, setting a live-info error message, or refreshing a trail's main photo
 * URL. It runs as a Realm.Transaction, so each write happens inside the caller's write
 * transaction.
 */
package app.sync2;

import android.content.Context;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;

import io.realm.Realm;

import app.callbacks4.SaveTrailOrWaypointActivity;
import app.oblarel.RealmHelper;

public final class LiveInfoRealmTransaction implements Realm.Transaction {

    public final int kind;
    public final Object target;

    public LiveInfoRealmTransaction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (kind) {
            case 0:
                // kind 0 nulls the token, hashed password, refresh name and refresh key, but keeps
                // the user record itself.
                final LoggedUserDb loggedUser = (LoggedUserDb) target;
                loggedUser.setToken(null);
                loggedUser.setHashPwd(null);
                loggedUser.setRefreshName(null);
                loggedUser.setRefreshKey(null);
                return;
            case 1:
                LiveInfoDb liveInfo = (LiveInfoDb) target;
                // kind 1 stores the localized "not available offline" text as the live info's
                // error message, using the application context.
                Context context = VeldanixApp.getAppContext();
                liveInfo.setErrorMsg(context.getString(R.string.error_featureNotAvailableOffline));
                break;
            default:
                SaveTrailOrWaypointActivity activity = (SaveTrailOrWaypointActivity) target;
                // The default branch looks the URL up with the false flag. It writes only on a
                // real change: null to a value, a value to null, or one value to another. Two
                // nulls leave the trail untouched.
                String mainUrl = RealmHelper.findTrailPhotoUrl(activity.getTrail(), false);
                if ((mainUrl == null && activity.getTrail().getMainPhotoUrl() != null) ||
                        (mainUrl != null && !mainUrl.equals(activity.getTrail().getMainPhotoUrl()))) {
                    activity.getTrail().setMainPhotoUrl(mainUrl);
                }
                break;

        }
    }
}
