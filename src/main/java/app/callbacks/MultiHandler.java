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
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.TrailImporter;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;

import io.reactivex.Single;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import app.remote.ApiCalls;
import app.remote.ApiPage;
import app.remote.UploadAvatarCall;
import app.remote.UserRepository2;

import jm.i0_2;
import jm.t0_2;
import jm.z_2;

import oi.v_2;


import app.callbacks4.ApplyToUserTabTask;
import app.callbacks4.UploadFlow;

import retrofit2.HttpException;

import app.ui.RecordingFragment;

import app.db.update.ContentReportMapper;
import app.db.update.PagedResult;

import app.tasks.w_2;

import app.data.Storage;
import app.dialogs2.ProgressDialog2;
import app.editor.EditorCallback;
import app.snackbar.ErrorLogger;
import app.events.TrailEvent;
import app.lambdas.OwnerCallback;
import app.lambdas.PairCallback;
import app.lambdas.SharedCallbacks;
import app.lambdas.TaskCallbacks;
import app.maps.ui.WayPointsAdapter;
import app.lists.TrailsAdapter;
import app.main.MainViewModel;
import media.MediaSource;
import app.mediaviewer.MediaOverlay;
import app.net.ApiClient;
import app.net.TrailService;
import app.paging.Paginator;
import app.preferences.Settings;
import app.report.ReportedContent;
import app.screens.ContentFragment;
import app.session.SessionManager;
import app.settings.SettingsViewModel;
import app.tasks.BackgroundTask;
import app.trails.TrailListUtils;

/**
 * Shared implementation of several callback interfaces; {@code kind} selects the behaviour.
 */
public final class MultiHandler implements com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection, com.google.android.gms.tasks.Continuation, BaseDataProvider.ObservableSupplier, io.reactivex.functions.Function, androidx.core.view.OnApplyWindowInsetsListener,
        WayPointsAdapter.WayPointClickListener, io.reactivex.ObservableOnSubscribe, io.reactivex.functions.Action, io.reactivex.functions.Consumer {
    /**
     * The meaning of first and second depends on kind and on which interface method is called,
     * since each method switches on kind on its own. Kind 3, for example, means a page failure in
     * accept but a trail merge in apply.
     */
    public MultiHandler(Object obj, Object obj2, int i1) {
        this.kind = i1;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View view, androidx.core.view.WindowInsetsCompat insets) {
        int consumed = 1;
        MediaViewerView mediaViewerView = (MediaViewerView)this.first;
        MediaOverlay overlay = (MediaOverlay)this.second;
        // The insets are passed on and consumed only if at least one of the four values is
        // positive. If all are zero or less, they are returned unchanged and nothing is recorded.
        if (insets.getSystemWindowInsetTop() > 0 || insets.getSystemWindowInsetBottom() > 0 || insets.getSystemWindowInsetLeft() > 0 || insets.getSystemWindowInsetRight() > 0) {
            mediaViewerView.appliedInset = insets.getSystemWindowInsetBottom();
            overlay.setupInsets(insets);
        } else {
            consumed = 0;
        }
        if (consumed != 0) {
            return insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    public void accept(Object obj) {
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
                    SessionManager.saveLoggedUser(loggedUserDb);
                    return;
                }
                // Any error other than HTTP 412 is dropped without any action.
                return;
            }
            case 1: {
                TrailsListDataSource trailsListDataSource = (TrailsListDataSource)this.first;
                Parcelable parcelable = (Parcelable)this.second;
                TrailListDb trailListDb = (TrailListDb)obj;
                trailsListDataSource.trailList = trailListDb;
                TrailsAdapter orgsAdapter = trailsListDataSource.adapter;
                RealmList<UserDb> realmList = trailListDb.getOrgs();
                boolean addDiscoverEntry = trailsListDataSource.listConfig.isEnableOrgs() && trailsListDataSource.listConfig.canDiscoverOrgs();
                // A fresh list is built on every load, so orgs from an earlier list never carry
                // over.
                orgsAdapter.orgs = new ArrayList<>();
                if (realmList != null && realmList.isValid()) {
                    orgsAdapter.orgs.addAll(realmList);
                    // The discover entry is only added when the realm list is non-null and valid,
                    // so it never appears on its own.
                    if (addDiscoverEntry) {
                        // Placeholder entry with id -1 for discovering orgs
                        UserDb userDb = new UserDb();
                        userDb.setId(-1);
                        userDb.setName(orgsAdapter.context.getString(com.veldanix.wikilocandroid.R.string.trailList_orgs_discover));
                        orgsAdapter.orgs.add(userDb);
                    }
                }
                TrailsAdapter trailsAdapter = trailsListDataSource.adapter;
                RealmList<TrailDb> trails = trailListDb.getTrails();
                // The old trails must stop being observed before the field is overwritten, or the
                // old listener would keep firing.
                if (trailsAdapter.observing) {
                    if (trailsAdapter.hasTrails()) {
                        trailsAdapter.stopObserving(trailsAdapter.trails);
                    }
                    if (trails != null) {
                        trailsAdapter.startObserving(trails);
                    }
                }
                trailsAdapter.trails = trails;
                trailsAdapter.d();
                // Scroll state is restored only after the new trails are set and the adapter is
                // notified, so it applies to the new items.
                if (parcelable != null) {
                    RecyclerView.LayoutManager layoutManager = trailsListDataSource.recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.onRestoreInstanceState(parcelable);
                    }
                }
                trailsListDataSource.fragment.onFirstPageLoaded();
                trailsListDataSource.loading = false;
                // Own lists follow the logged user; every other list type follows changes to its
                // own trails.
                io.reactivex.Flowable flowable = trailListDb.getType() == TrailListDb.Type.own ? ((UserRepository) trailsListDataSource.userRepository.getValue()).observeLoggedUser() : new v_2<>(trailListDb.getTrails().asFlowable(), new IndexedCallback(trailsListDataSource, 12));
                io.reactivex.disposables.Disposable subscription = flowable.x(new OwnerCallback(trailsListDataSource, 1));
                io.reactivex.disposables.CompositeDisposable viewDisposables = trailsListDataSource.fragment.viewDisposables;
                // Adding the subscription to the view's disposables ends it together with the
                // fragment's view.
                viewDisposables.add(subscription);
                trailsListDataSource.trailsSubscription = (io.reactivex.disposables.Disposable) subscription;
                return;
            }
            case 2: {
                View view = (View)this.first;
                ContentFragment fragment = (ContentFragment)this.second;
                Throwable throwable = (Throwable)obj;
                ErrorLogger.showErrorOnView(throwable, view, null, 12);
                fragment.loadingIndicator.hide();
                return;
            }
            case 3: {
                Paginator paginator = (Paginator)this.first;
                Paginator.Page page = (Paginator.Page)this.second;
                Throwable t = (Throwable)obj;
                com.jakewharton.rxrelay2.BehaviorRelay results = paginator.results;
                // The failure carries its page so the consumer can tell which request failed.
                results.accept(new Paginator.PageResult.Failure<>(page, t));
                return;
            }
            case 4: {
                MediaViewerViewModel mediaViewerViewModel = (MediaViewerViewModel)this.first;
                MediaSource media = (MediaSource)this.second;
                Throwable t = (Throwable)obj;
                com.jakewharton.rxrelay2.PublishRelay<Throwable> clapErrors = mediaViewerViewModel.errorSubject;
                clapErrors.accept(new MediaViewerViewModel.ClapFailureException(media, t));
                return;
            }
            case 5: {
                SettingsViewModel settingsViewModel = (SettingsViewModel)this.first;
                Settings currentSettings = (Settings)this.second;
                Throwable t = (Throwable)obj;
                // The pending counter is decremented on failure as well, so the count drops back
                // to zero once all requests have finished.
                settingsViewModel.pendingCount.accept(settingsViewModel.pendingRequests.decrementAndGet());
                // The settings that were current before the request are re-emitted, which rolls
                // back the change in the UI before the failure event is sent.
                settingsViewModel.currentSettings.accept(currentSettings);
                io.reactivex.subjects.PublishSubject<SettingsViewModel.Event> events = settingsViewModel.events;
                events.d(new SettingsViewModel.Event.Failure(t));
                return;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity)this.first;
                v2.j_2 viewModel = (MainViewModel)this.second;
                TrailImporter.Result result = (TrailImporter.Result)obj;
                mainActivity.hideLoading();
                long trailId = result.trail.getId();
                String trailName = result.trail.getName();
                viewModel.f0(new TrailEvent.Imported(trailId, trailName));
                if (result.waypointsDiscarded) {
                    String message = VeldanixApp.getAppContext().getString(com.veldanix.wikilocandroid.R.string.trailImport_snackbarWaypointsAreDiscarded);
                    ErrorLogger.showErrorInActivity(new AndroidUtils.FakeError(message), mainActivity);
                }
                TrailDb trailDb = result.trail;
                // A negative id marks a trail that has not been synced yet.
                boolean notSynced = trailDb.getId() < 0L;
                // Trails already in the saved list are opened at once. Any other trail is opened
                // only once the activity is ready.
                if (TrailListUtils.isInList(trailDb, TrailListDb.Type.saved)) {
                    mainActivity.openTrail(Storage.defaultInstance(), trailDb, false, null, notSynced, false);
                    return;
                }
                mainActivity.runWhenReady(new w_2(mainActivity, trailDb, notSynced));
                return;
            }
            case 7: {
                MainActivity mainActivity = (MainActivity)this.first;
                Integer tabIndex = (Integer)this.second;
                UserDetail userDetail = (UserDetail)obj;
                long userId = userDetail.requireId();
                // The user tab is prepared before the queued task that applies the user id and tab
                // index to it.
                mainActivity.prepareUserTab();
                mainActivity.runWhenReady(
                        new ApplyToUserTabTask(
                                mainActivity,
                                userId,
                                tabIndex
                        )
                );
                mainActivity.hideLoading();
                return;
            }
            case 8: {
                OfflineMapsSearchFragment offlineMapsSearchFragment = (OfflineMapsSearchFragment)this.second;
                String query = (String)this.first;
                Throwable throwable = (Throwable)obj;
                throwable.printStackTrace();
                ErrorLogger.showErrorInActivity(throwable, offlineMapsSearchFragment.getActivity());
                // Setting an empty result for the query clears the list rather than leaving stale
                // results shown.
                offlineMapsSearchFragment.resultsAdapter.setResults(query, new ArrayList<>());
                return;
            }
            default: {
                RecordingFragment recordingFragment = (RecordingFragment)this.first;
                UploadFlow uploadFlow = (UploadFlow)this.second;
                Throwable throwable = (Throwable)obj;
                recordingFragment.uploadViewModel.getValue().onUploadError(throwable);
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
                // The remote copy is flagged as detailed before the merge, so the merged trail
                // keeps that flag.
                remoteTrail.setFlagDetail(true);
                return trailRepository.trailDao.merge(trailDb, remoteTrail);
            }
            case 4: {
                UserRepository userRepository = (UserRepository)this.first;
                LoggedUserDb loggedUserDb = (LoggedUserDb)this.second;
                Uri uri = (Uri)obj;
                UserRepository2 userApi = userRepository.userApi;
                long userId = loggedUserDb.getUser().getId();
                io.reactivex.Maybe call = ApiCalls.call(userApi, false, false, false, false, new UploadAvatarCall(userApi, userId, uri), 15, null);
                io.reactivex.Single avatarResult = call.map(SharedCallbacks.AVATAR_MAPPER).toSingle();
                PairCallback pairCallback = new PairCallback(userRepository, loggedUserDb, 3);
                io.reactivex.Single single = avatarResult.flatMap(pairCallback);
                return single;
            }
            case 5: {
                UserRepository userRepository = (UserRepository)this.first;
                PagedResult previousPage = (PagedResult)this.second;
                ApiPage apiPage = (ApiPage)obj;
                List users = userRepository.toUsers(apiPage);
                int total = apiPage.getTotalItems();
                // The offset comes from the previous page and the total from the new response.
                // With offset 20 and total 57, the result is offset 20, total 57, holding this
                // response's users.
                PagedResult page = new PagedResult<>(previousPage.getOffset(), total, users);
                return page;
            }
            default: {
                ReportUserGeneratedContentViewModel reportUserGeneratedContentViewModel = (ReportUserGeneratedContentViewModel)this.first;
                String reportMessage = (String)this.second;
                LoggedUserDb loggedUserDb = (LoggedUserDb)obj;
                long loggedUserId = loggedUserDb.getUser().getId();
                Long ownerId = reportUserGeneratedContentViewModel.contentOwnerId;
                io.reactivex.Completable completable;
                // Reporting is refused only when the owner is known and equals the logged user. A
                // null owner lets the report go ahead.
                if (ownerId != null && loggedUserId == ownerId.longValue()) {
                    completable = io.reactivex.Completable.error(new IllegalArgumentException("the logged user cannot report its own content"));
                } else {
                    UserRepository repository = reportUserGeneratedContentViewModel.getUserRepository();
                    ReportedContent reportedContent = reportUserGeneratedContentViewModel.reportedContent;
                    UserGeneratedContentReport.ContentType contentType = reportedContent.getContentType();
                    Long contentIdValue = reportUserGeneratedContentViewModel.contentId;
                    // Unboxing means a null contentId throws here rather than sending a report.
                    long contentId = contentIdValue;
                    io.reactivex.Single loggedUser = repository.loggedUser();
                    completable = loggedUser.flatMapCompletable(new ContentReportMapper(repository, contentType, contentId, reportMessage));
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
                // Each id is stamped with the time of its own iteration, and a repeated id
                // overwrites the earlier stamp.
                for (Number orgId : (Iterable<Number>) list) {
                    Integer key = orgId.intValue();
                    orgImpressionTracker.impressionTimes.put(key, System.currentTimeMillis());
                }
                return;
            }
            default: {
                ProgressDialog2 progressFragment = (ProgressDialog2)this.first;
                BackgroundTask.Callback callback = (BackgroundTask.Callback)this.second;
                progressFragment.dismiss();
                // A null callback is skipped; any non-null callback must be an EditorCallback, or
                // the cast fails.
                if (callback != null) {
                    ((EditorCallback) callback).onDone();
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
        // A null id counts as 0, so both a null and a non-positive id fall back to the coordinate.
        // For example, id 0 with a coordinate searches near that coordinate.
        boolean hasTrailId = (trailId != null ? trailId.longValue() : fallbackId) > 0L;
        if (hasTrailId) {
            TrailService service = ApiClient.get();
            result = service.findStartById(trailId);
        } else if (icoordinate != null) {
            TrailService service = ApiClient.get();
            WlCoordinate wlCoordinate = new WlCoordinate(icoordinate.getLatitude(), icoordinate.getLongitude());
            result = service.findStartNear(wlCoordinate);
        } else {
            // With neither a usable id nor a coordinate, the source fails at once instead of
            // calling the service.
            result = io.reactivex.Observable.error(new AndroidUtils.FakeError("No start location for this trail"));
        }
        return result;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) {
        lj.f_2 context = (lj.f_2)this.first;
        mm.e source = (mm.e)this.second;
        t0_2 scope = t0_2.e;
        jm.s1_2 dispatcher = i0_2.b;
        jm.a1_2 job = k3.a_2.f1(scope, lj.f_2.a_2.a_3.c(dispatcher, context), z_2.ATOMIC, new qm.f_2(source, emitter, null));
        qm.e cancellable = new qm.e(job);
        // Cancelling the emitter cancels the coroutine
        emitter.setCancellable(cancellable);
    }

    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        Context context = (Context)this.first;
        Intent intent = (Intent)this.second;
        // A 402 result is retried through wa.l_2
        return x6.f_2.a() && ((Integer) task.m()).intValue() == 402 ? wa.l_2.a(context, intent).j(wa.i_2.s, TaskCallbacks.RESULT_MAPPER) : task;
    }

    /**
     * The argument order is the reverse of the fields: the query goes into first and the fragment
     * into second, which is what accept case 8 reads.
     */
    public MultiHandler(OfflineMapsSearchFragment offlineMapsSearchFragment, String query) {
        this.kind = 8;
        this.second = offlineMapsSearchFragment;
        this.first = query;
    }

    @Override
    public Object execute() {
        a6.o_2 owner = (a6.o_2)this.first;
        u5.q_2 transportContext = (u5.q_2)this.second;
        return owner.c.q0(transportContext);
    }

    public final int kind;
    public final Object first;
    public final Object second;
}
