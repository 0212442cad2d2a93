/*
 * Adapts two captured values into RxJava callbacks. As a SingleOnSubscribe it either runs a
 * billing task against a ready billing client or copies a content URI into the cache. As a
 * Consumer it handles a user-subscription result, an optional lookup result, a recorded location,
 * a trail migration result or a suggested trail title. The constructor stores two untyped objects
 * and a case number, and each branch casts them to the types it expects, so a caller that passes
 * mismatched objects gets a ClassCastException only when the callback runs. The three fields are
 * final, so no branch changes the instance itself.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import analytics.events.MigrationEvent;
import app.callbacks4.SaveTrailOrWaypointActivity;
import app.http.TaggedBillingLogger;
import app.recording.RecordingManager;
import app.recording.RecordingMessage;
import app.recording.RecordingSession;
import app.recording.RecordingUpdateTransaction;
import app.oblarel.RealmHelper;
import app.social.follow.FeatureTip;
import app.viewmodel.BaseViewModel;

import analytics.DatabaseLogger;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import geo.GeoPoint;

import geo.GeoUtils;

import kotlin.Unit;

import io.realm.Realm;

import java.util.Optional;

import java.util.Objects;

import paging.state.LoadResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import lanvito.TrailMigrator;

import kotlin.jvm.internal.Intrinsics;

import userdetail.OtherUserDetailViewModel;

import userfollow.ChangesetHandler;

import viewmodel.RecordingAlertManager;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.data.billing.BillingClientRxAdapter;
import com.veldanix.wikilocandroid.data.billing.model.BillingClientNotReadyException;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;
import com.veldanix.wikilocandroid.utils.MapFileUtils;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

/**
 * Shared body for several small callbacks; {@code caseId} selects which one runs.
 */
public final class DispatchCallback implements SingleOnSubscribe, io.reactivex.functions.Consumer {
    /**
     * caseId picks the branch independently in each method: subscribe() knows only 0 and default, accept()
     * knows 0 to 3 and default, so the same number selects unrelated code in the two methods.
     */
    public final int caseId;
    /**
     * Captured object that each branch casts to its own type: the billing adapter in subscribe
     * case 0, a Context in the subscribe default, and a different owner object in each accept
     * branch.
     */
    public final Object first;
    /**
     * Second captured value, again typed per branch: the task in subscribe case 0, the URI string
     * in the subscribe default, and in accept the user, detail view model, session, preferences or
     * view.
     */
    public final Object second;

    @Override
    public final void subscribe(SingleEmitter emitter) {
        switch (this.caseId) {
            case 0:
                BillingClientRxAdapter billingClientRxAdapter = (BillingClientRxAdapter) this.first;
                Function2 task = (Function2) this.second;
                Intrinsics.checkNotNullParameter(billingClientRxAdapter, "this$0");
                Intrinsics.checkNotNullParameter(task, "$task");
                com.android.billingclient.api.BillingClient billingClient = billingClientRxAdapter.billingClient;
                Unit unit = null;
                if (billingClient != null) {
                    if (billingClient.isReady()) {
                        // The task gets both the client and the emitter and must signal the Single
                        // itself, because this path calls neither onSuccess nor onError.
                        task.invoke(billingClient, emitter);
                    } else {
                        BillingClientNotReadyException billingClientNotReadyException = new BillingClientNotReadyException();
                        // The error reaches the subscriber before the logging step, and a null
                        // logger only skips logging, so the failure is emitted either way.
                        emitter.onError(billingClientNotReadyException);
                        TaggedBillingLogger taggedBillingLogger = billingClientRxAdapter.logger;
                        if (taggedBillingLogger != null) {
                            taggedBillingLogger.logError(billingClientNotReadyException);
                        }
                    }
                    // unit stays null only when billingClient is null, so it marks that the
                    // ready/not-ready branch has already handled the emitter and the fallback
                    // below must not emit a second error.
                    unit = Unit.INSTANCE;
                }
                // No billing client at all: fail the same way as when it is not ready
                if (unit == null) {
                    BillingClientNotReadyException billingClientNotReadyException2 = new BillingClientNotReadyException();
                    emitter.onError(billingClientNotReadyException2);
                    TaggedBillingLogger taggedBillingLogger2 = billingClientRxAdapter.logger;
                    if (taggedBillingLogger2 != null) {
                        taggedBillingLogger2.logError(billingClientNotReadyException2);
                    }
                }
                return;
            default:
                Context context = (Context) this.first;
                String str = (String) this.second;
                try {
                    // Any exception from parsing or copying goes to onError instead of leaving
                    // subscribe, so this branch ends the Single with exactly one success or one
                    // error.
                    Uri copyUriToCache = MapFileUtils.copyUriToCache(context, Uri.parse(str));
                    emitter.onSuccess(copyUriToCache);
                    return;
                } catch (Exception e) {
                    emitter.onError(e);
                    return;
                }
        }
    }

    @Override
    public final void accept(Object obj) {
        // obj is the emitted item and its type depends on the branch: UserDb in 0, Optional in 1,
        // GeoPoint in 2, MigrationResult in 3, String in the default.
        switch (this.caseId) {
            case 0:
                ChangesetHandler followViewModel = (ChangesetHandler) this.first;
                UserDb userDb = (UserDb) this.second;
                UserDb userDb2 = (UserDb) obj;
                Intrinsics.checkNotNullParameter(followViewModel, "this$0");
                Intrinsics.checkNotNullParameter(userDb, "$user");
                // The notify flag of the updated user, not the captured one, sets the event's
                // boolean, and the onboarding tip is marked seen only when subscribing.
                if (userDb2.isNotifyingNewTrails()) {
                    followViewModel.events.accept(new ChangesetHandler.Event.UserSubscribed(userDb2, true));
                    followViewModel.getOnboardingManager().markSeen(FeatureTip.SUBSCRIBE_USER_BUTTON);
                } else {
                    followViewModel.events.accept(new ChangesetHandler.Event.UserSubscribed(userDb2, false));
                }
                // The cached result carries the captured user, while updatedUser gets the updated
                // one; the subscription event is published before both.
                followViewModel.followResults.accept(new LoadResult.Cached<>(userDb));
                followViewModel.updatedUser.accept(userDb2);
                return;
            case 1:
                Function0 action = (Function0) this.first;
                BaseViewModel detailViewModel = (OtherUserDetailViewModel) this.second;
                Optional optional = (Optional) obj;
                Intrinsics.checkNotNullParameter(action, "$action");
                Intrinsics.checkNotNullParameter(detailViewModel, "this$0");
                // Only presence matters; the Optional's value is never read, and an empty result
                // sends the Empty event in place of running the action.
                if (optional.isPresent()) {
                    action.invoke();
                    return;
                }
                detailViewModel.getInputSubject().onNext(UserDetailViewModel.UserDetailEvent.Empty.INSTANCE);
                return;
            case 2:
                RecordingManager recordingManager = (RecordingManager) this.first;
                RecordingSession recordingSession = (RecordingSession) this.second;
                GeoPoint geoPoint = (GeoPoint) obj;
                RecordingManager instance = RecordingManager.instance;
                Objects.requireNonNull(recordingManager);
                try {
                    // Points older than two hours get the current time
                    if (geoPoint.getTimeStamp() < System.currentTimeMillis() - 7200000) {
                        geoPoint.setTimeStamp(System.currentTimeMillis());
                    }
                    WlLocation lastLocation = null;
                    // Without a trail, lastLocation stays null and both distance checks fail.
                    // While paused this neither offers nor dismisses the alert, and once no longer
                    // paused the alert is still dismissed.
                    TrailDb trail = recordingManager.trail;
                    if (trail != null) {
                        lastLocation = trail.getLastLocation();
                    }
                    RecordingManager.RecordingState recordingState = recordingManager.getStateSubject().getValue();
                    RecordingMessage recordingMessage = RecordingMessage.movingWhilePaused;
                    // Show the alert when moving over 100 m while paused, hide it again within 60 m or when no longer paused
                    if (RecordingAlertManager.getInstance().currentType() != recordingMessage) {
                        // For example, paused with an accurate point 150 m away offers the alert.
                        // At 80 m it neither offers nor dismisses, so between 60 and 100 m the
                        // alert keeps whatever state it already has.
                        if (recordingState == RecordingManager.RecordingState.paused && geoPoint.isAccurate() && lastLocation != null && GeoUtils.distance(geoPoint, lastLocation) > 100.0d) {
                            RecordingAlertManager.getInstance().offer(recordingMessage);
                        }
                    } else if (recordingState != RecordingManager.RecordingState.paused || (geoPoint.isAccurate() && lastLocation != null && GeoUtils.distance(geoPoint, lastLocation) < 60.0d)) {
                        RecordingAlertManager.getInstance().dismiss(recordingMessage);
                    }
                    Realm realm = recordingManager.getRealm();
                    // A missing or closed Realm is replaced by the default instance before use,
                    // because the transaction below cannot run on a closed Realm.
                    if (realm == null || realm.isClosed()) {
                        recordingManager.setRealm(Realm.getDefaultInstance());
                    }
                    // executeTransaction runs synchronously. Any Throwable from here or from the
                    // alert checks above goes to the catch and is logged rather than passed to the
                    // caller.
                    recordingManager.getRealm().executeTransaction(new RecordingUpdateTransaction(recordingManager, recordingState, geoPoint, recordingSession));
                    return;
                } catch (Throwable th) {
                    recordingManager.getErrorReporter().logError(new RuntimeException("Error while recording", th));
                    return;
                }
            case 3:
                TrailMigrator trailMigrator = (TrailMigrator) this.first;
                SharedPreferences sharedPreferences = (SharedPreferences) this.second;
                TrailMigrator.MigrationResult migrationResult = (TrailMigrator.MigrationResult) obj;
                Objects.requireNonNull(trailMigrator);
                Intrinsics.checkNotNullParameter(migrationResult, "result");
                // A single failed trail or a recorded exception counts as failure even when
                // numMigrated is above zero.
                if (migrationResult.getNumFailed() > 0 || migrationResult.getLastException() != null) {
                    trailMigrator.databaseLogger.getValue().track(new MigrationEvent.MigrationTrailFailureEvent(migrationResult.getNumMigrated(), migrationResult.getNumFailed(), migrationResult.getElapsedMillis()));
                } else {
                    trailMigrator.databaseLogger.getValue().track(new MigrationEvent.MigrationTrailSuccessEvent(migrationResult.getNumMigrated(), migrationResult.getElapsedMillis()));
                }
                // The schema version is stored after tracking in both outcomes, so a run with
                // failures is also recorded. apply() writes to disk asynchronously.
                sharedPreferences.edit().putLong("realm_schema_version", 49L).apply();
                return;
            default:
                SaveTrailOrWaypointActivity saveTrailActivity = (SaveTrailActivity) this.first;
                View view = (View) this.second;
                String str = (String) obj;
                // A title that is empty or only whitespace is replaced; a typed title is kept. The
                // view is hidden either way.
                if (TextUtils.isEmpty(saveTrailActivity.titleEditText.getText().toString().trim())) {
                    saveTrailActivity.titleEditText.setText(str);
                }
                view.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * The parameter order (first, second, caseId) differs from the field declaration order, so
     * callers must put the case number last.
     */
    public DispatchCallback(Object first, Object second, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
    }
}
