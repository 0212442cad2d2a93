/*
 * Applies one of three Realm writes to the captured target, chosen by kind: registering a logged
 * user's activity ids as recent, deleting a photo, or resetting a trail's main photo URL. It runs
 * as a Realm.Transaction, so each write happens inside the caller's write transaction.
 */
package app.sync2;

import com.veldanix.wikilocandroid.data.model.ActivityId;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;

import io.realm.Realm;

import app.activity2.Activity2;
import app.activity2.RecentActivityStore;
import app.callbacks4.SaveTrailOrWaypointActivity;
import app.oblarel.RealmHelper;
import media.MediaSource;
import media.PhotoSource;

public final class LoggedUserRealmTransaction implements Realm.Transaction {

    public final int kind;
    public final Object target;

    public LoggedUserRealmTransaction(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (kind) {
            case 0:
                LoggedUserDb loggedUser = (LoggedUserDb) target;
                // A null id list is skipped. Ids for which Activity2.valueOf returns null are not
                // added; the rest are added in list order.
                if (loggedUser.getActivityIds() != null) {
                    for (ActivityId activityId : loggedUser.getActivityIds()) {
                        Activity2 activity = Activity2.valueOf(activityId.getVal());
                        if (activity != null) {
                            RecentActivityStore.INSTANCE.addRecentId(activityId.getVal());
                        }
                    }
                }
                break;
            case 1:
                MediaSource media = (MediaSource) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(media, "$media");
                // kind 1 requires the media to be a PhotoSource; any other MediaSource throws
                // ClassCastException at the cast.
                RealmHelper.deletePhoto(((PhotoSource) media).getPhoto());
                break;
            default:
                SaveTrailOrWaypointActivity activity = (SaveTrailOrWaypointActivity) target;
                // Unlike the default branch of LiveInfoRealmTransaction, the URL is looked up with
                // the true flag and written without comparing it to the current value.
                String mainUrl = RealmHelper.findTrailPhotoUrl(activity.getTrail(), true);
                activity.getTrail().setMainPhotoUrl(mainUrl);
                break;
        }
    }
}
