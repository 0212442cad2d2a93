/*
 * Runs one of several realm writes, picked by kind, on the object held in source. Kind 0 syncs a
 * logged user's favourite lists and stores the user. Kind 1 clears a live-info error message. Kind
 * 2 stops the recorder's update subscription, sends a request built from the realm, and deletes
 * all live info and recording trail rows. Kind 3 writes back offline map items whose download
 * state was reconciled, and any other kind copies a save screen's form fields into its trail or
 * waypoint. Each kind must be paired with the source type its branch casts to, or execute throws
 * ClassCastException.
 */
package app.sync2;

import android.app.DownloadManager;

import app.callbacks4.SaveTrailOrWaypointActivity;
import app.misc.OfflineMaps;
import app.oblarel.SyncFavoriteLists;
import app.recording.EmptyResultConsumer;
import app.recording.ErrorLogConsumer;
import app.recording.LiveInfoRepository;
import app.recording.RecordingManager;
import app.util.AppUtils;

import com.veldanix.wikilocandroid.data.LiveSyncProvider;
import com.veldanix.wikilocandroid.data.LiveVoidProvider;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.data.model.RecordingTrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.TrailOrWaypoint;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public final class DbUpdateTransaction implements Realm.Transaction {

    /**
     * Values 0 to 3 select their own branches; every other value falls to the default branch.
     */
    public final int kind;
    public final Object source;

    public DbUpdateTransaction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void execute(Realm receiver) {
        switch (this.kind) {
            case 0:
                LoggedUserDb loggedUser = (LoggedUserDb) this.source;
                if (loggedUser.getUser() != null) {
                    RealmList<TrailListDb> list = loggedUser.getUser().getFavoriteLists();
                    if (list != null) {
                        // With no usable realm, a default instance is opened only for the
                        // favourite-list sync and is closed in finally. In both paths, sync
                        // failures are reported rather than rethrown, so the user is still copied
                        // below.
                        if (receiver == null || receiver.isClosed()) {
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(realm, "realm");
                                AppUtils.executeTransactionBlock(realm, new SyncFavoriteLists(list, realm, false));
                            } catch (Exception e) {
                                AndroidUtils.reportException(e, true);
                            } finally {
                                realm.close();
                            }
                        } else {
                            try {
                                AppUtils.executeTransactionBlock(receiver, new SyncFavoriteLists(list, receiver, false));
                            } catch (Exception e) {
                                AndroidUtils.reportException(e, true);
                            }
                        }
                    }
                }
                // copyToRealmOrUpdate inserts the user or overwrites the stored row that has the
                // same primary key.
                receiver.copyToRealmOrUpdate(loggedUser);
                return;
            case 1:
                LiveInfoDb liveInfoDb = (LiveInfoDb) this.source;
                liveInfoDb.setErrorMsg(null);
                return;
            case 2:
                LiveInfoRepository liveInfoRepository = ((RecordingManager) this.source).getRecorder();
                io.reactivex.disposables.Disposable disposable = liveInfoRepository.updateDisposable;
                // A null disposable means no update subscription is running, so there is nothing
                // to dispose.
                if (disposable != null) {
                    disposable.dispose();
                }
                // The request is built from this realm before the deletions below, while the live
                // info rows still exist. Its result goes to an empty consumer and its errors go to
                // the logging consumer.
                LiveSyncProvider.buildLiveMoveRequest(true, receiver, new LiveVoidProvider())
                        .subscribe(new EmptyResultConsumer(), new ErrorLogConsumer(), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                receiver.where(LiveInfoDb.class).findAll().deleteAllFromRealm();
                liveInfoRepository.cancelPending();
                receiver.where(RecordingTrailDb.class).findAll().deleteAllFromRealm();
                return;
            case 3:
                List<OfflineMapItemDb> items = (List<OfflineMapItemDb>) this.source;
                DownloadManager downloadManager = OfflineMaps.downloadManager;
                for (OfflineMapItemDb offlineMapItemDb : items) {
                    // Only items for which reconciliation returns true are written back; the
                    // others are left as they are.
                    if (OfflineMaps.reconcileDownloadState(offlineMapItemDb, receiver)) {
                        receiver.copyToRealmOrUpdate(offlineMapItemDb);
                    }
                }
                return;
            default:
                SaveTrailOrWaypointActivity activity = (SaveTrailOrWaypointActivity) this.source;
                // The last-edition time is stamped only when there are unsaved changes, but the
                // form fields below are copied in every case.
                if (activity.hasUnsavedChanges()) {
                    ((TrailOrWaypoint) activity.getTrailOrWaypoint()).setOwnDataLastEdition(System.currentTimeMillis());
                }
                TrailOrWaypoint trailOrWaypoint = (TrailOrWaypoint) activity.getTrailOrWaypoint();
                trailOrWaypoint.setName(activity.titleEditText.getText().toString());
                trailOrWaypoint.setDescription(activity.descriptionEditText.getText().toString());
                // The activity type comes from the text view's tag, which must hold an Integer or
                // the cast fails.
                trailOrWaypoint.setType((Integer) activity.activityTypeText.getTag());
                // prepareData runs last, after the name, description and type have been set on the
                // object.
                activity.prepareData();
                return;
        }
    }
}
