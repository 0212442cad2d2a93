/*
 * Packs many small callbacks into one object that holds two captured values and an int that picks
 * a branch. A caller builds an instance with those values and passes it wherever one of the
 * implemented interfaces is expected. The method the framework then invokes casts the two values
 * to the types that branch needs, so the values must match the kind they were created with, or a
 * ClassCastException follows. The accept, apply and run methods switch on the kind. The insets,
 * observable, subscribe, then and execute methods ignore it and always read the two values the
 * same way.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.misc.OrgImpressionTracker;

import com.veldanix.dtomobile.Icoordinate;
import com.veldanix.dtomobile.WlCoordinate;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.UserDetail;
import com.veldanix.wikilocandroid.data.model.UserGeneratedContentReport;
import com.veldanix.wikilocandroid.data.repository.TrailRepository;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.MediaViewerView;
import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.dtomobile.request.ReportData;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.TrailImporter;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;

import io.reactivex.Single;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import app.remote.ApiPage;
import app.remote.ReportContentCall;
import app.remote.UploadAvatarCall;
import app.remote.UserRepository2;

import app.callbacks4.ApplyToUserTabTask;

import retrofit2.HttpException;

import app.ui.RecordingFragment;

import app.actions.PagingController;
import app.dialogs2.ProgressDialog2;
import app.snackbar.ErrorLogger;
import app.events.UploadsViewModel;
import app.maps.ui.TrailAdapter;
import app.maps.ui.WayPointsAdapter;
import media.MediaSource;
import app.mediaoverlay.BaseMediaLayerView;
import app.notification.NotificationSettings;
import app.report.ReportAction;
import app.sync2.LoggedUserProvider;
import app.sync2.SuccessHandler;
import app.trails.TrailListUtils;
import analytics.SearchLogger;
import analytics.events.TrailImportEvent;
import api.AuthenticatedApiClient;
import api.VeldanixApi;
import geo.TrailListDefinition;

/**
 * Shared implementation of several callback interfaces; {@code kind} selects the behaviour.
 */
public final class MultiHandler implements com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, com.google.android.gms.tasks.Continuation, BaseDataProvider.ObservableSupplier, io.reactivex.functions.Function, androidx.core.view.OnApplyWindowInsetsListener,
        WayPointsAdapter.WayPointClickListener, io.reactivex.ObservableOnSubscribe, io.reactivex.functions.Action, io.reactivex.functions.Consumer {
    /**
     * Stores the branch selector and the two captured values without checking them. Each later
     * cast depends on the caller pairing kind with the right value types, for example kind 1 with
     * a trails data source and a saved scroll state.
     */
    public MultiHandler(Object obj, Object obj2, int i1) {
        this.kind = i1;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat insets) {
        // Tracks whether any system window inset was used. It drops to 0 only when every side is
        // zero.
        int consumed = 1;
        MediaViewerView mediaViewerView = (MediaViewerView)this.first;
        BaseMediaLayerView overlay = (BaseMediaLayerView)this.second;
        // Any non-zero side, such as a top of 24 with the other sides 0, counts as insets to
        // handle. In that case appliedInset becomes the bottom value (0 here) and the overlay lays
        // itself out from the full insets.
        if (insets.getSystemWindowInsetTop() > 0 || insets.getSystemWindowInsetBottom() > 0 || insets.getSystemWindowInsetLeft() > 0 || insets.getSystemWindowInsetRight() > 0) {
            mediaViewerView.appliedInset = insets.getSystemWindowInsetBottom();
            overlay.setupInsets(insets);
        } else {
            consumed = 0;
        }
        // Handled insets are consumed so views further down do not apply them again. All-zero
        // insets are returned untouched so other listeners still see them.
        if (consumed != 0) {
            return insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    public void accept(Object obj) {
        // Each kind is an error or success consumer for a different screen. Kinds outside 0 to 8
        // fall to the default branch.
        switch(this.kind) {
            case 0: {
                String hashedPwd = (String)this.first;
                String userName = (String)this.second;
                Throwable throwable = (Throwable)obj;
                // On HTTP 412 the credentials are kept as a local logged user
                if ((throwable instanceof HttpException) && ((HttpException)throwable).code() == 412) {
                    LoggedUserDb loggedUserDb = new LoggedUserDb();
                    loggedUserDb.setHashPwd(hashedPwd);
                    loggedUserDb.setUserName(userName);
                    UserDb userDb = new UserDb();
                    userDb.setName(userName);
                    loggedUserDb.setUser(userDb);
                    // The stored user is handed to the same success handler used for a normal
                    // login. Any other error, or an HTTP error with a code other than 412, is
                    // dropped without feedback.
                    SuccessHandler.INSTANCE.accept(loggedUserDb);
                    return;
                }
                return;
            }
            case 1: {
                TrailsListDataSource trailsListDataSource = (TrailsListDataSource)this.first;
                Parcelable parcelable = (Parcelable)this.second;
                TrailListDb trailListDb = (TrailListDb)obj;
                // The loaded list becomes the source's current list, and the pending-load flag is
                // cleared before the adapter is refreshed.
                trailsListDataSource.trailList = trailListDb;
                trailsListDataSource.loadRequested = false;
                RealmList<TrailDb> trails = trailListDb.getTrails();
                // A missing trails list leaves the loaded count at FIRST_INDEX instead of 0 from a
                // size call.
                trailsListDataSource.loadedCount = trails != null ? trails.size() : TrailsListDataSource.FIRST_INDEX;
                TrailAdapter trailsAdapter = trailsListDataSource.adapter;
                trailsAdapter.items = trails;
                // Orgs are shown only where the fragment shows them.
                if (trailsListDataSource.fragment.showOrgs) {
                    RealmList<UserDb> realmList = trailListDb.getOrgs();
                    // The orgs are copied into a new list, so adding the placeholder below does
                    // not change the stored orgs list.
                    trailsAdapter.trails = realmList != null ? new ArrayList<Object>(realmList) : null;
                    if (realmList != null && realmList.isValid()) {
                        // Placeholder entry with id -1 for discovering orgs
                        UserDb userDb = new UserDb();
                        userDb.setId(-1);
                        userDb.setName(trailsListDataSource.fragment.getString(com.veldanix.wikilocandroid.R.string.trailList_orgs_discover));
                        trailsAdapter.trails.add(userDb);
                    }
                }
                trailsAdapter.reload();
                // The shown total is the larger of the total-trails count (0 when null) and the
                // list count. For example, a total of 120 with 20 loaded shows 120, a null total
                // with 20 loaded shows 20, and an invalid list shows 0.
                trailsListDataSource.fragment.updateResultsView(trailListDb.isValid() ? Math.max(trailListDb.getCountTotalTrails() != null ? trailListDb.getCountTotalTrails() : 0, trailListDb.getCount()) : 0, false);
                trailsListDataSource.fragment.onListRefreshed();
                // Scroll state is restored only after the new trails are set, so it applies to the
                // new items.
                if (parcelable != null) {
                    RecyclerView.LayoutManager layoutManager = trailsListDataSource.recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.onRestoreInstanceState(parcelable);
                    }
                }
                return;
            }
            case 2: {
                View view = (View)this.first;
                androidx.core.widget.ContentLoadingProgressBar loadingIndicator = (androidx.core.widget.ContentLoadingProgressBar)this.second;
                Throwable throwable = (Throwable)obj;
                // The error is shown on the given view before the loading indicator is hidden, so
                // the indicator stops even when the error is displayed.
                ErrorLogger.showErrorOnView(throwable, view, null, 12);
                loadingIndicator.hide();
                return;
            }
            case 3: {
                PagingController paginator = (PagingController)this.first;
                PagingController.IndexedPage page = (PagingController.IndexedPage)this.second;
                Throwable t = (Throwable)obj;
                // The failure is pushed as a value paired with its page, not as onError. The pages
                // subject therefore stays alive, and subscribers can tell which page failed and
                // request it again.
                io.reactivex.subjects.BehaviorSubject results = paginator.pageSubject;
                results.onNext(new PagingController.PageResult.Error<>(page, t));
                return;
            }
            case 4: {
                MediaViewerViewModel mediaViewerViewModel = (MediaViewerViewModel)this.first;
                MediaSource media = (MediaSource)this.second;
                Throwable t = (Throwable)obj;
                // The error is wrapped with the media item it concerns, so the viewer can tell
                // which clap failed. A relay is used, so the error does not end the stream.
                com.jakewharton.rxrelay2.PublishRelay<Throwable> clapErrors = mediaViewerViewModel.errorSubject;
                clapErrors.accept(new MediaViewerViewModel.ClapFailureException(media, t));
                return;
            }
            case 5: {
                UploadsViewModel settingsViewModel = (UploadsViewModel)this.first;
                NotificationSettings currentSettings = (NotificationSettings)this.second;
                Throwable t = (Throwable)obj;
                // The pending-request counter is decremented and published first, and the settings
                // held before the save are put back as current data. Only then is the save error
                // emitted, so observers of the error already see the restored state.
                settingsViewModel.getCounterSubject().accept(settingsViewModel.getRequestCounter().decrementAndGet());
                settingsViewModel.getDataSubject().accept(currentSettings);
                io.reactivex.subjects.PublishSubject<UploadsViewModel.UploadsResult> events = settingsViewModel.getStateSubject();
                events.onNext(new UploadsViewModel.UploadsResult.SaveError(t));
                return;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity)this.first;
                SearchLogger importState = (SearchLogger)this.second;
                TrailImporter.ImportedTrailResult result = (TrailImporter.ImportedTrailResult)obj;
                // The progress indicator is dismissed before tracking and navigation, so it never
                // stays over the opened trail.
                mainActivity.dismissProgress();
                long trailId = result.getTrail().getId();
                String trailName = result.getTrail().getName();
                importState.track(new TrailImportEvent.TrailImportSuccessEvent(trailId, trailName));
                if (result.getAreWaypointsSimplified()) {
                    // The note that waypoints were dropped reuses the error display path by
                    // wrapping the plain message in a FakeError.
                    String message = VeldanixApp.getAppContext().getString(com.veldanix.wikilocandroid.R.string.trailImport_snackbarWaypointsAreDiscarded);
                    ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(message), mainActivity);
                }
                TrailDb trailDb = result.getTrail();
                // An imported trail, synced or not, opens as a kept trail that can be uploaded, not
                // as a preview (whose detail deletes it on Back).
                // Trails already in the saved list are opened on top of that list. Any other trail
                // is opened on its own.
                if (TrailListUtils.isInList(trailDb, TrailListDb.Type.saved)) {
                    mainActivity.openTrailForUser(TrailListDefinition.createSavedTrails(), trailDb, false, null, false, false);
                    return;
                }
                mainActivity.openTrailForUser(null, trailDb, false, null, false, false);
                return;
            }
            case 7: {
                MainActivity mainActivity = (MainActivity)this.first;
                Integer tabIndex = (Integer)this.second;
                UserDetail userDetail = (UserDetail)obj;
                // The id is read right away, while the later navigation runs only once the
                // activity is resumed.
                long userId = userDetail.requireId();
                // Both tasks are queued with runWhenResumed in this order. The tab at index 2 is
                // selected and reset to its main screen before the user task is applied to it.
                mainActivity.runWhenResumed(() -> {
                    mainActivity.navigationBar.setSelectedTabIndex(2);
                    mainActivity.tabs[2].popToMain(true);
                });
                mainActivity.runWhenResumed(
                        new ApplyToUserTabTask(
                                mainActivity,
                                userId,
                                tabIndex
                        )
                );
                // The progress indicator is dismissed at once and does not wait for the queued
                // navigation.
                mainActivity.dismissProgress();
                return;
            }
            case 8: {
                // With the two-argument constructor, second holds the fragment and first holds the
                // query, which is the reverse of the argument order.
                OfflineMapsSearchFragment offlineMapsSearchFragment = (OfflineMapsSearchFragment)this.second;
                String query = (String)this.first;
                Throwable throwable = (Throwable)obj;
                throwable.printStackTrace();
                ErrorLogger.showErrorInActivity(throwable, offlineMapsSearchFragment.getActivity());
                // The region's list is replaced with an empty one, so the failed query shows no
                // stale results.
                offlineMapsSearchFragment.mapListAdapter.setItemsForRegion(query, new ArrayList<>());
                return;
            }
            default: {
                RecordingFragment recordingFragment = (RecordingFragment)this.first;
                android.app.Activity uploadFlow = (android.app.Activity)this.second;
                Throwable throwable = (Throwable)obj;
                // The handler may throw a checked exception that this accept does not declare, so
                // it is rethrown unchecked. If that happens, the activity is not finished.
                try {
                    recordingFragment.errorHandler.accept(throwable);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                uploadFlow.finish();
                return;
            }
        }
    }

    @Override
    public Object apply(Object obj) {
        switch(this.kind) {
            case 3: {
                TrailRepository trailRepository = (TrailRepository)this.first;
                TrailDb trailDb = (TrailDb)this.second;
                TrailDb remoteTrail = (TrailDb)obj;
                // The fetched trail is flagged as carrying full detail before it is merged with
                // the local copy, so the merged record keeps that flag.
                remoteTrail.setFlagDetail(true);
                return trailRepository.getReconciliationHelper().upsertTrail(trailDb, remoteTrail);
            }
            case 4: {
                UserRepository userRepository = (UserRepository)this.first;
                LoggedUserDb loggedUserDb = (LoggedUserDb)this.second;
                Uri uri = (Uri)obj;
                UserRepository2 userApi = userRepository.getUserApiAdapter();
                long userId = loggedUserDb.getUser().getId();
                io.reactivex.Completable upload = new UploadAvatarCall(userApi, userId, uri).invoke();
                // Once uploaded, the logged user is refreshed so that it carries the new avatar.
                return upload.andThen(LoggedUserProvider.refreshLoggedUser(false).firstOrError());
            }
            case 5: {
                UserRepository userRepository = (UserRepository)this.first;
                pages.Page previousPage = (pages.Page)this.second;
                ApiPage apiPage = (ApiPage)obj;
                // The users are saved first, and the page keeps the offset of the page that was
                // requested, with its total taken from the response.
                List users = userRepository.saveUsers(apiPage);
                int total = apiPage.getTotalItems();
                return new pages.Page<>(previousPage.getOffset(), total, users);
            }
            default: {
                ReportUserGeneratedContentViewModel reportUserGeneratedContentViewModel = (ReportUserGeneratedContentViewModel)this.first;
                String reportMessage = (String)this.second;
                LoggedUserDb loggedUserDb = (LoggedUserDb)obj;
                long loggedUserId = loggedUserDb.getUser().getId();
                Long ownerId = reportUserGeneratedContentViewModel.getContentOwnerId();
                io.reactivex.Completable completable;
                // A report is refused only when the owner id is known and equals the logged user's
                // id. A null owner id lets the report proceed.
                if (ownerId != null && loggedUserId == ownerId.longValue()) {
                    completable = io.reactivex.Completable.error(new IllegalArgumentException("the logged user cannot report its own content"));
                } else {
                    UserRepository repository = reportUserGeneratedContentViewModel.getUserRepository();
                    ReportAction reportedContent = reportUserGeneratedContentViewModel.getContentType();
                    UserGeneratedContentReport.ContentType contentType = reportedContent.getContentType();
                    Long contentIdValue = reportUserGeneratedContentViewModel.getContentId();
                    long contentId = contentIdValue;
                    UserDb reporter = loggedUserDb.getUser();
                    // A missing reporter name is sent as an empty string. The report text is built
                    // from the reporter, the content type, the content id and the message.
                    UserGeneratedContentReport report = new UserGeneratedContentReport(reporter.getId(), reporter.getName() != null ? reporter.getName() : "", loggedUserDb.getEmail(), contentType, contentId, reportMessage);
                    // The call's single result is discarded with ignoreElement, so callers only
                    // learn whether the report succeeded or failed.
                    completable = new ReportContentCall(repository.getUserApiAdapter(), new ReportData(contentType.name(), contentId, report.toString())).invoke().ignoreElement();
                }

                return completable;
            }
        }
    }

    @Override
    public void run() {
        switch(this.kind) {
            case 0: {
                List list = (List)this.first;
                OrgImpressionTracker orgImpressionTracker = (OrgImpressionTracker)this.second;
                // Each org id is narrowed to an int key, and its last-seen time is set to the
                // current clock. An id seen again overwrites its earlier time.
                for (Number orgId : (Iterable<Number>) list) {
                    Integer key = orgId.intValue();
                    orgImpressionTracker.getLastSeenMillis().put(key, System.currentTimeMillis());
                }
                return;
            }
            default: {
                ProgressDialog2 progressFragment = (ProgressDialog2)this.first;
                app.logout.LogoutHandler.LogoutCallback callback = (app.logout.LogoutHandler.LogoutCallback)this.second;
                // The progress dialog is closed before the host is finished.
                progressFragment.dismiss();
                // A null callback is skipped.
                if (callback != null) {
                    callback.finishHost();
                }
                return;
            }
        }
    }

    @Override
    public io.reactivex.Observable getObservable() {
        io.reactivex.Observable result;
        Long trailId = (Long)this.first;
        Icoordinate icoordinate = (Icoordinate)this.second;
        long fallbackId = 0L;
        // A null trail id falls back to 0, so only a positive id counts. For example, a null id or
        // an id of 0 falls through to the coordinate check.
        boolean hasTrailId = (trailId != null ? trailId.longValue() : fallbackId) > 0L;
        if (hasTrailId) {
            VeldanixApi service = AuthenticatedApiClient.getService();
            result = service.getTrailWeather(trailId);
        } else if (icoordinate != null) {
            VeldanixApi service = AuthenticatedApiClient.getService();
            WlCoordinate wlCoordinate = new WlCoordinate(icoordinate.getLatitude(), icoordinate.getLongitude());
            // Without a usable trail id, the forecast is requested for the start coordinate.
            result = service.getWeatherForecast(wlCoordinate);
        } else {
            result = io.reactivex.Observable.error(new AndroidUtils.FakeError("No start location for this trail"));
        }
        return result;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        kotlin.coroutines.CoroutineContext context = (kotlin.coroutines.CoroutineContext)this.first;
        kotlinx.coroutines.flow.Flow source = (kotlinx.coroutines.flow.Flow)this.second;
        // The flow is collected in a coroutine on the given context, each value passed on to the
        // emitter. Disposing the emitter cancels the coroutine.
        io.reactivex.disposables.Disposable job = kotlinx.coroutines.rx2.RxConvertKt.asObservable(source, context)
                .subscribe(value -> emitter.onNext(value), error -> emitter.onError((Throwable) error), () -> emitter.onComplete());
        emitter.setDisposable(job);
    }

    /**
     * Any result other than 402, or a platform older than O, returns the original task unchanged.
     */
    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        Context context = (Context)this.first;
        Intent intent = (Intent)this.second;
        // A 402 result (service start refused) on Android O and later is retried by starting the
        // messaging service again through Firebase's own processor.
        return com.google.android.gms.common.util.PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402 ? new com.google.firebase.messaging.FcmBroadcastProcessor(context).startMessagingService(context, intent) : task;
    }

    public MultiHandler(OfflineMapsSearchFragment offlineMapsSearchFragment, String query) {
        this.kind = 8;
        this.second = offlineMapsSearchFragment;
        this.first = query;
    }

    @Override
    public Object execute() {
        // Reports whether the store still holds events queued for this transport context. The kind
        // field is not consulted.
        com.google.android.datatransport.runtime.scheduling.persistence.EventStore store = (com.google.android.datatransport.runtime.scheduling.persistence.EventStore)this.first;
        com.google.android.datatransport.runtime.TransportContext transportContext = (com.google.android.datatransport.runtime.TransportContext)this.second;
        return store.hasPendingEventsFor(transportContext);
    }

    /**
     * Branch selector read by accept, apply and run. Each value is valid only with the value types
     * its constructor call supplied.
     */
    public final int kind;
    /**
     * First captured value, cast to a different type in each branch.
     */
    public final Object first;
    /**
     * Second captured value. With the two-argument constructor it holds the fragment rather than
     * the query.
     */
    public final Object second;
}
