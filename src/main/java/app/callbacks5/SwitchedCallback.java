/*
 * Routes many unrelated callback interfaces through one object that carries a target and an
 * integer kind. apply, accept, onResult and test switch on kind, cast target to the type their
 * branch expects and run that branch, so a kind must always be paired with a target of the
 * matching type. The other callbacks ignore kind and cast target directly: QR scan results, cached
 * location success, fragment results, the avatar permission gate, the critical section and event
 * logging. Work ranges from showing errors and toggling map fragments to posting gzip JSON over
 * HTTP and mapping API responses into database models.
 */
package app.callbacks5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import app.remote.ApiPage;
import app.db.update.TrailListRepository;
import app.remote.PhotoRepository;
import app.remote.UserRepository2;

import app.callbacks2.CallbackDispatcher;
import app.callbacks2.EventStore;
import app.callbacks2.ResultMapper2;
import app.callbacks2.SwitchingCallback;

import app.callbacks.TaskAdapter;


import app.activity.feed.ActivityItem;
import app.activity.feed.ContentItem;
import app.activity.feed.NamedItem;

import app.callbacks3.ActionDispatcher;

import app.snackbar.ErrorLogger;

import analytics.events.InAppReviewEvent;

import membership.FavoriteListMembership;

import app.filters.SuggestionFilter;

import app.ui.AbstractMapTabChildFragment;
import app.ui.ReviewsFragment;
import app.ui.TrailBigMapFragment;
import app.ui.TrailsListFragment;

import app.location2.FusedLocationProvider;

import app.recording.GpsLog;

import mappers.PhotoMapper;
import mappers.TrailListMapper;
import mappers.UserMapper;

import app.misc.AnalyticsLogger;
import app.misc.AvatarChanger;
import app.misc.QrScanPresenter;

import app.onboarding.OnboardingManager;

import permissions.PermissionsController;

import app.permissionui.PermissionRequestFragment;

import app.preferences.PreferencesProvider;



import app.sync2.LoggedUserProvider;

import app.settings.UploadPreference;

import app.upload.LocalTrailInfo;

import app.trails.TrailListViewModel;

import app.repository.PictureUploadStatusStore;
import app.repository.TrailUploadStatusStore;
import app.repository.WaypointUploadStatusRepository;

import app.trail3.UploadState;


import app.waypoint.WaypointDetailFragment;

import geo.GeoPoint;
import geo.NearMeCandidate;
import geo.UnitsPreferences;

import com.google.android.gms.location.LocationResult;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.veldanix.dtomobile.FavoriteListHasTrail;
import com.veldanix.dtomobile.FavoriteListItem;
import com.veldanix.dtomobile.PhotoDetail;
import com.veldanix.dtomobile.UserCard;
import com.veldanix.dtomobile.responses.FavoriteListsHasTrailResponse;
import com.veldanix.dtomobile.responses.PhotoDetailListResponse;
import com.veldanix.dtomobile.responses.UserCardListResponse;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.PreferencesHolder;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.TrailUploadStatus;
import com.veldanix.wikilocandroid.data.model.WayPointDb;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.EditProfileActivity;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.SearchLocationForTraillistActivity;
import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.views.DelayedEditText;
import com.veldanix.wikilocandroid.view.views.MeteoView;

import io.reactivex.Single;


import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Optional;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


/**
 * Shared callback implementation; {@code kind} selects which handler runs for the callback interfaces
 * that dispatch on it.
 */
public final class SwitchedCallback implements com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, AnalyticsEventLogger, io.reactivex.functions.Function, AvatarChanger.PermissionGate, com.google.android.gms.tasks.OnSuccessListener, io.reactivex.functions.Predicate,
        androidx.activity.result.ActivityResultCallback, PermissionsController.PermissionResultCallback, FragmentResultListener, io.reactivex.functions.Consumer {
    /**
     * Branch selector read by accept, apply, onResult and test; any value without its own case
     * falls to that method's default branch, which still casts target, so an unmatched kind paired
     * with another target type fails with ClassCastException.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; each branch casts it to its own type, so its runtime type
     * decides which kinds may be used with it.
     */
    public final Object target;

    /**
     * Handles a QR scan outcome for QrScanPresenter, then forwards a parsed result either back to
     * the location search screen or into the mates picker, depending on the host dispatcher's
     * callbackId.
     */
    @Override
    public void onActivityResult(Object result) {
        QrScanPresenter qrScanPresenter = (QrScanPresenter) this.target;
        ActivityItem deeplinkResult = (ActivityItem) result;
        // Cleared before the null check so a cancelled scan also frees the presenter for a new
        // request.
        qrScanPresenter.pendingRequest = null;
        if (deeplinkResult != null) {
            // Only ContentItem results count as a QR search in analytics; other item types are
            // still forwarded below.
            if (deeplinkResult instanceof ContentItem) {
                AppDependencies.INSTANCE.getAnalyticsLogger().logSearch(AnalyticsLogger.SearchType.QR);
            }
            // The flag is written through an editor and committed with apply, which persists
            // asynchronously without blocking the result callback.
            SharedPreferences.Editor editor = qrScanPresenter.prefsLazy.getValue()
                    .getSharedPreferences(PreferencesProvider.PreferenceFile.VELDANIX).edit();
            Intrinsics.checkNotNullExpressionValue(editor, "editor");
            editor.putBoolean("prefs_everScanned", true);
            editor.apply();
            CallbackDispatcher dispatcher = (CallbackDispatcher) qrScanPresenter.host;
            // Id 18 means the host wraps a SearchLocationForTraillistActivity; every other id is
            // treated as SelectMatesActivity and cast accordingly.
            switch (dispatcher.callbackId) {
                case 18:
                    {
                        SearchLocationForTraillistActivity searchLocationActivity = (SearchLocationForTraillistActivity) dispatcher.target;
                        Objects.requireNonNull(searchLocationActivity);
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("extraParsedDeeplink", deeplinkResult);
                        // The parsed deeplink goes back under extraParsedDeeplink with result code
                        // -2, and finishing the activity delivers it to the caller.
                        searchLocationActivity.setResult(-2, resultIntent);
                        searchLocationActivity.finish();
                        break;
                    }
                default:
                    {
                        SelectMatesActivity selectMatesActivity = (SelectMatesActivity) dispatcher.target;
                        Objects.requireNonNull(selectMatesActivity);
                        // Only User results start a lookup; any other type shows the
                        // invalid-user-QR error and leaves the list untouched.
                        if (deeplinkResult.getType() == ActivityItem.ItemType.User) {
                            // Locks the search field and resets paging to one total and zero pages
                            // before clearing the adapter, so the list ends up holding just the
                            // scanned user.
                            selectMatesActivity.isTyping = true;
                            selectMatesActivity.searchEditText.setEnabled(false);
                            selectMatesActivity.totalCount = 1;
                            selectMatesActivity.paginatorCount = 0;
                            selectMatesActivity.adapter.clearUsers();
                            NamedItem namedItem = (NamedItem) deeplinkResult;
                            io.reactivex.disposables.CompositeDisposable disposables = selectMatesActivity.disposables;
                            io.reactivex.Single single = selectMatesActivity.userRepository.getValue().fetchUser(namedItem.getId());
                            // Kept in the activity's CompositeDisposable so the fetch is disposed
                            // with it; success and failure both route through handlers keyed 24 on
                            // the same activity.
                            disposables.add(single.subscribe(new ActionDispatcher(selectMatesActivity, 24),
                                    new SwitchingCallback(selectMatesActivity, 24)));
                            break;
                        }
                        ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(selectMatesActivity.getString(R.string.saveTrail_companions_invalidUserQr)),
                                selectMatesActivity);
                        break;
                    }
            }
        }
    }

    /**
     * Consumer whose behaviour depends on kind: 0 shows an error for the trail map, 1 pauses or
     * resumes the embedded map, 2 centres the map on a location, and any other kind reports a
     * weather loading error.
     */
    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0:
                {
                    Fragment trailBigMapFragment = (TrailBigMapFragment) this.target;
                    Throwable e = (Throwable) o;
                    int initialState = TrailBigMapFragment.INITIAL_STATE;
                    ErrorLogger.showErrorInActivity(e, trailBigMapFragment.getActivity());
                    return;
                }
            case 1:
                {
                    TrailsListFragment trailsListFragment = (TrailsListFragment) this.target;
                    Boolean visible = (Boolean) o;
                    Objects.requireNonNull(trailsListFragment);
                    // Resumes only when the value is true, the container is VISIBLE and a map
                    // fragment exists; every other combination falls through to markPaused.
                    // Example: true with a GONE container pauses the map.
                    if (visible) {
                        View view = trailsListFragment.mapContainer;
                        if (view != null && view.getVisibility() == View.VISIBLE) {
                            AbstractMapTabChildFragment fragment = trailsListFragment.mapFragment;
                            if (fragment != null) {
                                fragment.markResumed();
                                return;
                            }
                        }
                    }
                    AbstractMapTabChildFragment fragment = trailsListFragment.mapFragment;
                    if (fragment != null) {
                        fragment.markPaused();
                    }
                    return;
                }
            case 2:
                {
                    MapViewFragment mapViewFragment = (MapViewFragment) this.target;
                    Optional optionalGeoPoint = (Optional) o;
                    boolean enabled = MapViewFragment.mapRotationV2Enabled;
                    Objects.requireNonNull(mapViewFragment);
                    // An empty Optional means no usable location, so the user sees the
                    // no-valid-location message instead of a camera move.
                    if (optionalGeoPoint.isPresent()) {
                        mapViewFragment.applyCameraUpdate((GeoPoint) optionalGeoPoint.get(), true, 0.0f, false, true);
                    } else {
                        ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(mapViewFragment.getString(R.string.map_noValidLocation)),
                                mapViewFragment.getActivity());
                    }
                    return;
                }
            default:
                {
                    MeteoView meteoView = (MeteoView) this.target;
                    Throwable it = (Throwable) o;
                    Intrinsics.checkNotNullParameter(meteoView, "this$0");
                    // Hides the spinner and reveals the retry button so the user can reload after
                    // the failure.
                    meteoView.findViewById(R.id.pgMeteoLoading).setVisibility(View.GONE);
                    meteoView.findViewById(R.id.btMeteoRetry).setVisibility(View.VISIBLE);
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    Context context = meteoView.getContext();
                    // The view's context may not be an Activity, in which case null is passed as
                    // the host for the error.
                    ErrorLogger.showError(it, context instanceof Activity ? (Activity) context : null, 0, null);
                    return;
                }
        }
    }

    /**
     * Function whose mapping depends on kind; any Throwable from a branch is caught and rethrown
     * unchanged through rethrow, so checked exceptions reach the Rx chain as they are.
     */
    @Override
    public Object apply(Object o) throws IOException {
        try {
            switch (kind) {
                case 0:
                    {
                        // Kind 0 posts a gzip-compressed JSON body and turns the reply into an
                        // HttpResponse of status code, redirect URL and next request wait.
                        CctTransportBackend backend = (CctTransportBackend) this.target;
                        CctTransportBackend.HttpRequest fromRequest = (CctTransportBackend.HttpRequest) o;
                        Objects.requireNonNull(backend);
                        com.google.android.datatransport.runtime.logging.Logging.d("CctTransportBackend", "Making request to: %s", fromRequest.url);
                        HttpURLConnection connection = (HttpURLConnection) fromRequest.url.openConnection();
                        // Connect timeout is fixed at 30000 ms, while the read timeout comes from
                        // the backend.
                        connection.setConnectTimeout(30000);
                        connection.setReadTimeout(backend.readTimeout);
                        connection.setDoOutput(true);
                        // Redirects are not followed here, so 301, 302 and 307 come back to the
                        // caller with their Location.
                        connection.setInstanceFollowRedirects(false);
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                        connection.setRequestProperty("Content-Encoding", "gzip");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Accept-Encoding", "gzip");
                        String apiKey = fromRequest.apiKey;
                        // The API key header is sent only when the request carries a key.
                        if (apiKey != null) {
                            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                        }
                        // Write the gzip-compressed request body; connection failures map to 500, encoding failures to 400.
                        try (OutputStream outputStream = connection.getOutputStream();
                             OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                            // The encoder writes through BufferedWriter, OutputStreamWriter and
                            // GZIPOutputStream into the connection; closing the gzip stream at the
                            // end of the try writes the gzip trailer before the response is read.
                            CctTransportBackend.RequestEncoder encoder = backend.encoder;
                            Object requestBody = fromRequest.body;
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gzipOutputStream);
                            encoder.encode(requestBody, new BufferedWriter(outputStreamWriter));
                        } catch (ConnectException | UnknownHostException e) {
                            com.google.android.datatransport.runtime.logging.Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                            return new CctTransportBackend.HttpResponse(500, null, 0L);
                        } catch (IOException e) {
                            com.google.android.datatransport.runtime.logging.Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                            return new CctTransportBackend.HttpResponse(400, null, 0L);
                        }
                        // Reading the status sends the request and blocks until response headers
                        // arrive.
                        int responseCode = connection.getResponseCode();
                        com.google.android.datatransport.runtime.logging.Logging.d("CctTransportBackend", "Status Code: %d", responseCode);
                        com.google.android.datatransport.runtime.logging.Logging.d("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                        com.google.android.datatransport.runtime.logging.Logging.d("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
                        // Redirect codes skip to the Location branch; any other non-200 code
                        // returns at once with no URL and zero wait.
                        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                            if (responseCode != 200) {
                                return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
                            }
                            try (InputStream inputStream = connection.getInputStream();
                                 InputStream inputStream2 = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                         ? new GZIPInputStream(inputStream) : inputStream) {
                                InputStreamReader inputStreamReader = new InputStreamReader(inputStream2);
                                // Reads nextRequestWaitMillis from the top-level JSON object;
                                // Gson's get returns null when the field is absent, so such a body
                                // throws here instead of giving a default.
                                long nextRequestMillis = new com.google.gson.JsonParser().parse(new BufferedReader(inputStreamReader)).getAsJsonObject().get("nextRequestWaitMillis").getAsLong();
                                return new CctTransportBackend.HttpResponse(responseCode, null, nextRequestMillis);
                            }
                        }
                        String headerField = connection.getHeaderField("Location");
                        // A redirect without a Location header gives new URL a null spec, which
                        // throws MalformedURLException.
                        URL url = new URL(headerField);
                        return new CctTransportBackend.HttpResponse(responseCode, url, 0L);
                    }
                case 3:
                    {
                        // Kind 3 maps each PhotoDetail to PhotoDb, then copies clap count and
                        // clapped state onto the result, overriding whatever the mapper set for
                        // them.
                        PhotoRepository photoRepository = (PhotoRepository) this.target;
                        PhotoDetailListResponse photoDetailListResponse = (PhotoDetailListResponse) o;
                        Intrinsics.checkNotNullParameter(photoRepository, "this$0");
                        Intrinsics.checkNotNullParameter(photoDetailListResponse, "response");
                        Iterable iterable = photoDetailListResponse.getPhotoDetailList();
                        Intrinsics.checkNotNullExpressionValue(iterable, "response.photoDetailList");
                        // The initial capacity is the collection size, or 10 when the iterable is
                        // not a Collection; an empty response yields an empty list.
                        int capacity = CollectionsKt.collectionSizeOrDefault(iterable, 10);
                        ArrayList arrayList = new ArrayList<>(capacity);
                        for (Object next : iterable) {
                            PhotoDetail photoDetail = (PhotoDetail) next;
                            PhotoMapper mapper = photoRepository.getPhotoMapper();
                            Intrinsics.checkNotNullExpressionValue(photoDetail, "photoDetail");
                            Objects.requireNonNull(mapper);
                            PhotoDb photoDb = mapper.toPhotoDb(photoDetail);
                            photoDb.setClapCount(photoDetail.getClapCount());
                            photoDb.setClapped(photoDetail.isClapped());
                            arrayList.add(photoDb);
                        }
                        return arrayList;
                    }
                case 4:
                    {
                        // Kind 4 pairs each mapped favourite list with its hasTrail flag as a
                        // FavoriteListMembership, keeping the response order.
                        TrailListRepository listRepository = (TrailListRepository) this.target;
                        FavoriteListsHasTrailResponse favoriteListsHasTrailResponse = (FavoriteListsHasTrailResponse) o;
                        Intrinsics.checkNotNullParameter(listRepository, "this$0");
                        Intrinsics.checkNotNullParameter(favoriteListsHasTrailResponse, "response");
                        Iterable iterable2 = favoriteListsHasTrailResponse.getFavoriteListsHasTrail();
                        Intrinsics.checkNotNullExpressionValue(iterable2, "response.favoriteListsHasTrail");
                        int capacity = CollectionsKt.collectionSizeOrDefault(iterable2, 10);
                        ArrayList arrayList2 = new ArrayList<>(capacity);
                        for (Object next2 : iterable2) {
                            FavoriteListHasTrail favoriteListHasTrail = (FavoriteListHasTrail) next2;
                            TrailListMapper trailListMapper = listRepository.getTrailListMapper();
                            FavoriteListItem favoriteListItem = favoriteListHasTrail.getFavoriteListItem();
                            Intrinsics.checkNotNullExpressionValue(favoriteListItem, "favoriteListHasTrail.favoriteListItem");
                            TrailListDb trailListDb = trailListMapper.toTrailListDb(favoriteListItem);
                            Boolean hasTrail = favoriteListHasTrail.getHasTrail();
                            // A null hasTrail fails this check before unboxing.
                            Intrinsics.checkNotNullExpressionValue(hasTrail, "favoriteListHasTrail.hasTrail");
                            boolean booleanValue = hasTrail;
                            arrayList2.add(new FavoriteListMembership(trailListDb, booleanValue));
                        }
                        return arrayList2;
                    }
                case 5:
                    {
                        // Kind 5 maps each UserCard to a user model and wraps them in an ApiPage
                        // with the response's count, which is taken as given rather than computed
                        // from the list size.
                        UserRepository2 userRepository2 = (UserRepository2) this.target;
                        UserCardListResponse userCardListResponse = (UserCardListResponse) o;
                        Intrinsics.checkNotNullParameter(userRepository2, "this$0");
                        Intrinsics.checkNotNullParameter(userCardListResponse, "response");
                        Iterable iterable3 = userCardListResponse.users;
                        Intrinsics.checkNotNullExpressionValue(iterable3, "response.users");
                        int capacity = CollectionsKt.collectionSizeOrDefault(iterable3, 10);
                        ArrayList arrayList3 = new ArrayList<>(capacity);
                        for (Object next3 : iterable3) {
                            UserCard userCard = (UserCard) next3;
                            UserMapper userMapper = userRepository2.userMapper;
                            Intrinsics.checkNotNullExpressionValue(userCard, "userCard");
                            arrayList3.add(userMapper.toUserDb(userCard));
                        }
                        int count = userCardListResponse.count;
                        return new ApiPage<>(arrayList3, count);
                    }
                case 6:
                    {
                        // Kind 6 gives a Completable: with a pending purchase present it refreshes
                        // the logged user and completes once the first refreshed value arrives,
                        // failing if none comes; without one it completes at once.
                        app.paywall.PaywallViewModel purchaseValidator = (app.paywall.PaywallViewModel) this.target;
                        Optional optionalPendingPurchase = (Optional) o;
                        Intrinsics.checkNotNullParameter(purchaseValidator, "this$0");
                        Intrinsics.checkNotNullParameter(optionalPendingPurchase, "it");
                        io.reactivex.Completable completable;
                        if (optionalPendingPurchase.isPresent()) {
                            purchaseValidator.logger.log("purchase validated; re-authorizing logged in user");
                            io.reactivex.Observable observable = LoggedUserProvider.refreshLoggedUser(true);
                            io.reactivex.Single o_22 = observable.firstOrError();
                            completable = o_22.ignoreElement();
                        } else {
                            completable = io.reactivex.Completable.complete();
                        }
                        return completable;
                    }
                case 7:
                    {
                        // Kind 7 saves the favourite lists taken from the memberships, then emits
                        // the original membership list.
                        UserRepository userRepository = (UserRepository) this.target;
                        Iterable iterable4 = (List) o;
                        Intrinsics.checkNotNullParameter(userRepository, "this$0");
                        Intrinsics.checkNotNullParameter(iterable4, "favoriteListsMembership");
                        int capacity = CollectionsKt.collectionSizeOrDefault(iterable4, 10);
                        ArrayList arrayList4 = new ArrayList<>(capacity);
                        for (Object next4 : iterable4) {
                            FavoriteListMembership listMembership = (FavoriteListMembership) next4;
                            arrayList4.add(listMembership.getFavoriteList());
                        }
                        io.reactivex.Completable c = userRepository.updateFavoriteLists(arrayList4);
                        io.reactivex.Single single = io.reactivex.Single.just(iterable4);
                        // delaySubscription subscribes to the just-Single only after the update
                        // Completable completes; if the update fails, that error is emitted and
                        // the list is not.
                        return single.delaySubscription(c);
                    }
                case 8:
                    {
                        // Kind 8 builds a LocalTrailInfo per trail by looking up its trail,
                        // picture and waypoint upload records by uuid and resolving an UploadState
                        // from them and the upload preference.
                        TrailListViewModel trailListViewModel = (TrailListViewModel) this.target;
                        Iterable iterable5 = (List) o;
                        Intrinsics.checkNotNullParameter(trailListViewModel, "this$0");
                        Intrinsics.checkNotNullParameter(iterable5, "trails");
                        int capacity = CollectionsKt.collectionSizeOrDefault(iterable5, 10);
                        ArrayList arrayList5 = new ArrayList<>(capacity);
                        for (Object next5 : iterable5) {
                            TrailDb trailDb = (TrailDb) next5;
                            TrailUploadStatusStore statusStore = trailListViewModel.uploadStatusStore.getValue();
                            String uuid = trailDb.getUuid();
                            Intrinsics.checkNotNullExpressionValue(uuid, "trail.uuid");
                            TrailUploadStatus trailState = statusStore.findUploadStatus(uuid);
                            PictureUploadStatusStore pictureStore = trailListViewModel.pictureStatusStore.getValue();
                            String pictureUuid = trailDb.getUuid();
                            Intrinsics.checkNotNullExpressionValue(pictureUuid, "trail.uuid");
                            // Picture and waypoint records are copied into mutable lists, and the
                            // same copies go to both the resolver and LocalTrailInfo.
                            List list4 = kotlin.collections.CollectionsKt.toMutableList(pictureStore.findByTrailUuid(pictureUuid, false));
                            WaypointUploadStatusRepository waypointStore =
                                    trailListViewModel.waypointStatusStore.getValue();
                            String waypointUuid = trailDb.getUuid();
                            Intrinsics.checkNotNullExpressionValue(waypointUuid, "trail.uuid");
                            List list5 = kotlin.collections.CollectionsKt.toMutableList(waypointStore.findByTrailUuid(waypointUuid, false));
                            UploadState uploadState = trailListViewModel.uploadStateResolver.getUploadState(trailDb, trailState, list4, list5, null,
                                    trailListViewModel.uploadPreference.getValue());
                            // Counts as deleted locally when no upload record exists and the trail
                            // is not a draft. Example: no record and isDraft false gives true; a
                            // draft with no record gives false.
                            boolean localIsDeleted = trailState == null && !trailDb.isDraft();
                            arrayList5.add(new LocalTrailInfo(trailDb, uploadState, trailState, list4, list5, localIsDeleted));
                        }
                        return arrayList5;
                    }
                case 10:
                    {
                        // Kind 10 formats the waypoint's altitude, held in metres, through the
                        // elevation measure's localized formatter.
                        WayPointDb wayPoint = (WayPointDb) this.target;
                        UnitsPreferences.LengthUnit unitSystem = (UnitsPreferences.LengthUnit) o;
                        return UnitsPreferences.MeasureFormat.elevation.getLocalizedValueFromMeters(Double.valueOf(wayPoint.getLocation()
                                .getAltitude()));
                    }
                default:
                    {
                        // Any other kind wraps a TaskAdapter built from the version update and
                        // onboarding manager in Completable.fromAction, so its work runs at
                        // subscription, not when apply returns.
                        MainActivity mainActivity = (MainActivity) this.target;
                        PreferencesHolder.VersionUpdate preference = (PreferencesHolder.VersionUpdate) o;
                        OnboardingManager featureFlags = mainActivity.featureFlags;
                        Objects.requireNonNull(featureFlags);
                        Intrinsics.checkNotNullParameter(preference, "versionUpdate");
                        TaskAdapter task = new TaskAdapter(preference, featureFlags, 1);
                        return io.reactivex.Completable.fromAction(task);
                    }
            }
        } catch (Throwable undeclared) {
            // rethrow never returns normally; the throw keyword only satisfies the compiler that
            // this path ends.
            throw rethrow(undeclared);
        }
    }

    /**
     * Delivers a cached location: a non-null Location is wrapped in a one-item LocationResult and
     * passed to the high-accuracy callback, the same entry point used for live results; null only
     * logs a failure.
     */
    @Override
    public void onSuccess(Object obj) {
        FusedLocationProvider fusedLocationProvider = (FusedLocationProvider) this.target;
        Location location = (Location) obj;
        Objects.requireNonNull(fusedLocationProvider);
        if (location != null) {
            GpsLog.log("flp.requestSingleCachedLocationUpdate.success,location=[" + location.toString() + "]");
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(location);
            LocationResult locationResult = LocationResult.create(arrayList);
            fusedLocationProvider.highAccuracyCallback.onLocationResult(locationResult);
        } else {
            GpsLog.log("flp.requestSingleCachedLocationUpdate.failure");
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // Reloads comments after the follow-suggestion flow reports success.
        ReviewsFragment fragment = (ReviewsFragment) this.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "<anonymous parameter 0>");
        // A missing key yields -1, so only a positive followed-user id triggers the reload.
        long followedUserId = result.getLong("resultSuccessFollowedUserId", -1L);
        if (followedUserId > 0L) {
            // Drop the pending result listener of the follow suggestion request.
            fragment.getChildFragmentManager().clearFragmentResultListener("requestSuggestFollow");
            fragment.loadComments(true);
        }
    }

    /**
     * Permission result handler chosen by kind: 14 refreshes the permission screen, 15 completes a
     * near-me search choice, and any other kind resumes a pending avatar camera action.
     */
    @Override
    public void onResult(Map map) {
        switch (kind) {
            case 14:
                {
                    PermissionRequestFragment fragment = (PermissionRequestFragment) this.target;
                    // The granted map is not read; the fragment re-reads the current permission
                    // state itself.
                    fragment.refreshPermissionState();
                    return;
                }
            case 15:
                {
                    app.callbacks4.BaseSearchActivity activity = (app.callbacks4.BaseSearchActivity) this.target;
                    DelayedEditText searchField = activity.searchField;
                    // The near-me choice goes ahead whatever the permission outcome.
                    NearMeCandidate candidate = new NearMeCandidate(activity.getSearchHint());
                    // The candidate is saved to Realm before being returned as the selection and
                    // the activity is closed.
                    app.oblarel.RealmHelper.saveSearchLocationCandidate(activity.getRealm(), candidate);
                    activity.onResultSelected(candidate);
                    activity.finish();
                    return;
                }
            default:
                {
                    EditProfileActivity activity = (EditProfileActivity) this.target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNullParameter(map, "it");
                    // Set earlier by runIfPermitted; when nothing is pending, the permission
                    // result does nothing.
                    AvatarChanger.PermissionCallback pendingGateAction = activity.getAvatarPermissionCallback();
                    if (pendingGateAction != null) {
                        ((CallbackDispatcher) pendingGateAction).openCamera();
                    }
                    return;
                }
        }
    }

    /**
     * Stores the action before asking, so the permission result handler in onResult's default
     * branch can resume it; returns the photo picker's own check result.
     */
    @Override
    public boolean runIfPermitted(AvatarChanger.PermissionCallback gateAction) {
        EditProfileActivity profileActivity = (EditProfileActivity) this.target;
        Intrinsics.checkNotNullParameter(profileActivity, "this$0");
        profileActivity.setAvatarPermissionCallback(gateAction);
        return profileActivity.getPhotoPicker().checkAndAskPermissions();
    }

    @Override
    public boolean test(Object obj) {
        // Predicate chosen by kind: 12 logs the error and always returns true, any other kind
        // keeps only strings not already in the filter's alreadyAdded set.
        switch (kind) {
            case 12:
                {
                    rating.RatingsFeature reviewManager = (rating.RatingsFeature) this.target;
                    Throwable error = (Throwable) obj;
                    Intrinsics.checkNotNullParameter(reviewManager, "this$0");
                    Intrinsics.checkNotNullParameter(error, "error");
                    reviewManager.logError(error);
                    return true;
                }
            default:
                {
                    SuggestionFilter filter = (SuggestionFilter) this.target;
                    String value = (String) obj;
                    Intrinsics.checkNotNullParameter(filter, "this$0");
                    Intrinsics.checkNotNullParameter(value, "it");
                    // Values already present are rejected, so a suggestion is let through only
                    // once the filter has recorded it.
                    return !filter.alreadyAdded.contains(value);
                }
        }
    }

    /**
     * Arguments come target first, then kind, the reverse of the field declarations.
     */
    public SwitchedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object execute() {
        // Runs the store's cleanUp as the guarded critical section and returns its result; kind is
        // not read.
        return ((EventStore) target).cleanUp();
    }

    /**
     * Forwards the event name and parameters unchanged to the target logger.
     */
    @Override
    public void logEvent(String str, Bundle params) {
        ((AnalyticsEventLogger) this.target).logEvent(str, params);
    }

    /** Rethrows a checked throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased and unchecked, so the original throwable propagates as is,
        // with T inferred as RuntimeException at the call site so callers need not declare it.
        throw (T) thrown;
    }
}
