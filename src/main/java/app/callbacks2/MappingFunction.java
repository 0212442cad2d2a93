/*
 * Bundles many small callbacks for RxJava, Realm schema migration, Play Services tasks and the
 * datatransport library behind one class. The shared instances differ only in tag, and only the
 * methods that switch on tag behave differently per instance. The single-argument apply joins
 * cursor blobs, encodes reports as JSON, unwraps responses, maps purchase errors, reads Optional
 * and user values, and builds a delayed trigger. test filters Realm object changes or null Uris.
 * The three-argument apply picks the user location icon, subscribe emits the list of offline map
 * files, and then completes a Play task with null; none of these three reads tag.
 */
package app.callbacks2;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import com.veldanix.dtomobile.WlElevation;
import com.veldanix.dtomobile.responses.ElevationListResponse;
import com.veldanix.dtomobile.responses.GeocoderSearchResponse;
import com.veldanix.dtomobile.responses.PreviewGeomResponse;
import com.veldanix.wikilocandroid.data.GeocoderProvider;
import com.veldanix.wikilocandroid.data.api.adapter.PurchasesApiAdapter;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;
import com.veldanix.wikilocandroid.utils.MapFileUtils;
import com.veldanix.wikilocandroid.view.maps.MapControl;

import io.realm.DynamicRealmObject;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.rx.ObjectChange;

import java.util.Optional;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.credentials.CredentialsProvider;
import app.navigate.NavigateInfo;
import app.recording.RecordingManager.RecordingState;
import app.misc.OfflineMaps;

import kotlin.jvm.internal.Intrinsics;

public final class MappingFunction implements com.google.android.datatransport.Transformer, com.google.android.gms.tasks.SuccessContinuation, io.reactivex.functions.Function, io.reactivex.functions.Function3, io.reactivex.ObservableOnSubscribe, RealmObjectSchema.Function, io.reactivex.functions.Predicate {
    public static final MappingFunction BLOB_CONCAT = new MappingFunction(0);
    public static final MappingFunction REPORT_TO_BYTES = new MappingFunction(1);
    public static final MappingFunction CONSUMER_NOOP = new MappingFunction(2);
    public static final MappingFunction ELEVATION_TO_DOUBLE = new MappingFunction(3);
    public static final MappingFunction PREVIEW_GEOM = new MappingFunction(4);
    public static final MappingFunction PURCHASE_ERROR = new MappingFunction(5);
    public static final MappingFunction FIRST_TRAIL_LIST = new MappingFunction(6);
    public static final MappingFunction OPTIONAL_PRESENT = new MappingFunction(7);
    public static final MappingFunction LOGGED_USER_ID = new MappingFunction(8);
    public static final MappingFunction OPTIONAL_LOGGED_USER = new MappingFunction(9);
    public static final MappingFunction OPTIONAL_CACHED_USER = new MappingFunction(10);
    public static final MappingFunction CLIENT_INFO_TO_OPTIONAL = new MappingFunction(11);
    public static final MappingFunction GEOCODER_COUNTRY = new MappingFunction(12);
    public static final MappingFunction SAVE_DELAY_TRIGGER = new MappingFunction(13);
    public static final MappingFunction RETRY_SHORT_DELAY = new MappingFunction(14);
    public static final MappingFunction REALM_CHANGE_PHOTOS = new MappingFunction(15);
    public static final MappingFunction URI_NON_NULL = new MappingFunction(16);
    public static final MappingFunction GEOCODER_NAME = new MappingFunction(17);
    public static final MappingFunction RETRY_BOOL_DELAY = new MappingFunction(18);
    public static final MappingFunction RECORD_OWN_DATA = new MappingFunction(19);

    /**
     * Fixed at construction. A tag that a switching method has no case for falls to that method's
     * default branch.
     */
    public final int tag;

    public MappingFunction(int i) {
        this.tag = i;
    }

    @Override
    public final void apply(DynamicRealmObject obj) {
        // Tags 13 and 19 set ownDataLastEdition to the current time only when
        // pendingChangesIncludeOwnData is true, and otherwise clears it to null. Every other tag
        // only forces privacy to "public".
        switch (this.tag) {
            case 13:
            case 19:
                obj.set("ownDataLastEdition", obj.getBoolean("pendingChangesIncludeOwnData") ? Long.valueOf(System.currentTimeMillis()) : null);
                return;
            default:
                obj.setString("privacy", "public");
                return;
        }
    }

    @Override
    public final Object apply(Object p0, Object p1, Object p2) {
        NavigateInfo navigateInfo = (NavigateInfo) p0;
        RecordingState recordingState = (RecordingState) p1;
        Boolean isAlternate = (Boolean) p2;
        MapControl.UserLocationIcon icon;
        // The flag overrides everything else: true always gives point.
        if (isAlternate.booleanValue()) {
            icon = MapControl.UserLocationIcon.point;
        } else {
            RealmObject targetTrail = navigateInfo.trail;
            // navigate needs all four conditions at once: a trail, still valid in Realm,
            // navigation not finished, and recording in progress. Example: a valid, unfinished
            // trail in any recording state other than recording gives arrow.
            icon = targetTrail != null && targetTrail.isValid() && !navigateInfo.isFinished() && recordingState == RecordingState.recording ? MapControl.UserLocationIcon.navigate : MapControl.UserLocationIcon.arrow;
        }
        return icon;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        DownloadManager downloadManager = OfflineMaps.downloadManager;
        // An exception from listing the files, or one thrown by onNext or onComplete, is passed to onError, so nothing
        // escapes subscribe.
        try {
            ArrayList<File> offlineFiles = MapFileUtils.listOfflineMapFiles();
            // The whole file list is emitted as a single item, then the stream completes.
            emitter.onNext(offlineFiles);
            emitter.onComplete();
        } catch (Exception error) {
            emitter.onError(error);
        }
    }

    @Override
    public final boolean test(Object value) {
        switch (this.tag) {
            case 15: {
                ObjectChange objChange = (ObjectChange) value;
                // A change that carries no changeset is rejected. Changes to fields other than
                // these three are rejected as well.
                return objChange.getChangeset() != null && (objChange.getChangeset().isFieldChanged("photos") || objChange.getChangeset().isFieldChanged("mainPhotoUrl") || objChange.getChangeset().isFieldChanged("waypoints"));
            }
            default: {
                // Every tag other than 15 lands here, so instance 16 lets through only non-null
                // Uris.
                Uri uri = (Uri) value;
                return uri != null;
            }
        }
    }

    @Override
    public final Object apply(Object value) {
        switch (this.tag) {
            case 0: {
                Cursor cursor = (Cursor) value;
                com.google.android.datatransport.Encoding encoding = com.google.android.datatransport.Encoding.of("proto");
                ArrayList<byte[]> blobs = new ArrayList<>();

                // Runs in two passes. The first reads each row's blob from column 0 and sums their
                // lengths, so the output array is allocated once at the right size. The second
                // copies the blobs end to end in row order. Example: blobs of 3 and 5 bytes give
                // an 8-byte array, with the second blob starting at offset 3. A cursor with no
                // rows gives an empty array.
                int totalLen = 0;
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    totalLen += blob.length;
                }

                byte[] buff = new byte[totalLen];
                int offset = 0;
                for (int i = 0; i < blobs.size(); i++) {
                    byte[] bytes = blobs.get(i);
                    System.arraycopy(bytes, 0, buff, offset, bytes.length);
                    offset += bytes.length;
                }

                return buff;
            }
            case 1:
                // The report is sent as its JSON encoding.
                return new com.google.gson.Gson().toJson(value).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            case 3: {
                ElevationListResponse response = (ElevationListResponse) value;
                // A null response, a null list and an empty list all give null. Otherwise the
                // result is the first elevation's value, and any further entries are ignored.
                if (response == null || response.getElevations() == null || response.getElevations().isEmpty()) {
                    return null;
                }

                return response.getElevations().get(0).getEle();
            }
            case 4:
                return ((PreviewGeomResponse) value).getGeom();
            case 5: {
                Throwable error = (Throwable) value;
                Intrinsics.checkNotNullParameter(error, "error");
                // Bad-request errors are wrapped as InvalidPurchaseException, and any other error
                // keeps its original throwable. Both paths go through io.reactivex.Maybe.error.
                if (ConnectionUtils.isBadRequest(error)) {
                    return io.reactivex.Maybe.error(new PurchasesApiAdapter.InvalidPurchaseException(error));
                } else {
                    return io.reactivex.Maybe.error(error);
                }
            }
            case 6: {
                RealmResults<TrailListDb> results = (RealmResults<TrailListDb>) value;
                Intrinsics.checkNotNullParameter(results, "results");
                // RealmResults.first throws when the results are empty, so at least one list must
                // be present.
                return results.first();
            }
            case 7: {
                Optional optional = (Optional) value;
                Intrinsics.checkNotNullParameter(optional, "optionalRecoveredPurchaseToken");
                // Emits whether the Optional holds a value, not the value itself.
                return optional.isPresent();
            }
            case 8: {
                LoggedUserDb loggedUser = (LoggedUserDb) value;
                Intrinsics.checkNotNullParameter(loggedUser, "loggedUser");
                // The logged user must have a user, because a null one throws here.
                return loggedUser.getUser().getId();
            }
            case 9: {
                Optional optional = (Optional) value;
                Intrinsics.checkNotNullParameter(optional, "optionalLoggedUser");
                // An empty Optional gives false, so having no logged user counts as having no
                // premium features.
                return (Boolean) optional.map(user -> ((LoggedUserDb) user).hasPremiumFeatures()).orElse(Boolean.FALSE);
            }
            case 10: {
                Optional<UserDb> optional = (Optional<UserDb>) value;
                Intrinsics.checkNotNullParameter(optional, "optionalCachedUser");
                // Optional.get throws NoSuchElementException on an empty Optional, so empty values
                // must be filtered out before this runs.
                return optional.get();
            }
            case 11: {
                com.google.android.gms.ads.identifier.AdvertisingIdClient.Info clientInfo = (com.google.android.gms.ads.identifier.AdvertisingIdClient.Info) value;
                Intrinsics.checkNotNullParameter(clientInfo, "clientInfo");
                // Copies the id and the limit-ad-tracking flag. The result is always a present
                // Optional.
                return Optional.of(new CredentialsProvider.ClientInfo(clientInfo.getId(), clientInfo.isLimitAdTrackingEnabled()));
            }
            case 17: {
                GeocoderSearchResponse response = (GeocoderSearchResponse) value;

                if (response.geonames != null && !response.geonames.isEmpty()) {
                    // Only the first geoname's toponymName is used. A null or empty list gives
                    // null.
                    return response.geonames.get(0).toponymName;
                }
                return null;
            }
            // Tags without their own case, such as 2, 12 and 14, land here and expect a Boolean.
            // Both paths emit TRUE and only the timing differs. True waits one second on io.reactivex.schedulers.Schedulers.computation()
            // and then moves to io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), while false emits at once.
            default:
                Boolean shouldRetry = (Boolean) value;
                io.reactivex.Flowable result;
                if (shouldRetry.booleanValue()) {
                    io.reactivex.Flowable single = io.reactivex.Flowable.just(Boolean.TRUE);

                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    long delay = 1L;
                    io.reactivex.Scheduler internalScheduler = io.reactivex.schedulers.Schedulers.computation();
                    Objects.requireNonNull(timeUnit, "unit is null");
                    Objects.requireNonNull(internalScheduler, "scheduler is null");

                    io.reactivex.Flowable delaySource = single.delay(Math.max(0L, delay), timeUnit, internalScheduler);

                    io.reactivex.Flowable observerScheduled = delaySource.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    result = observerScheduled;
                } else {
                    result = io.reactivex.Flowable.just(Boolean.TRUE);
                }
                return result;
        }
    }

    @Override
    public final com.google.android.gms.tasks.Task then(Object value) {
        Object item = value;
        // The item is ignored and the result is always Tasks.forResult(null).
        return com.google.android.gms.tasks.Tasks.forResult(null);
    }
}
