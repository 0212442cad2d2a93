/*
 * Bundles many unrelated callbacks behind one constructor that takes a target object and an
 * integer kind: RxJava consumers and functions, Play services task continuations and listeners, an
 * activity-result callback, a cancellation listener, a transport critical section, an observable
 * supplier and a logout callback. Each switching method casts the target to the type its branch
 * expects and acts on it. A kind number only has meaning inside the method that reads it, so kind
 * 7 is a TalteDex page in accept but a user-creation step in apply. Methods without a switch
 * ignore kind and assume one fixed target type. The class keeps no state besides its two final
 * fields, and a target that doesn't match the branch reached throws ClassCastException at the
 * cast.
 */
package app.callbacks3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.AuthenticatedApiClient;
import api.PlainApiClient;

import app.actions.MediaViewerFragment;
import app.actions.PagingController;
import app.actions.SnackbarPaddingHandler;
import viewmodel.RecordingAlertManager;
import billing.subscription.ActivePurchaseUser;
import billing.subscription.CheckoutState;
import app.callbacks.CallbackDispatcher2;
import app.callbacks.RuntimeComponents;
import app.callbacks2.ApiResultMapper;
import app.callbacks2.DispatchingTask;
import app.callbacks2.LoadableTask;
import app.callbacks2.SwitchingCallback;
import app.callbacks4.SaveTrailOrWaypointActivity;
import app.callbacks5.SwitchedCallback;
import app.email.EmailIntentLauncher;
import app.email.EmailMessage;
import app.snackbar.ErrorLogger;
import app.favorites.FavoriteListsDialogFragment;
import lists.ListEditorFragment;
import app.location.LocationCompat;
import app.location2.FusedLocationProvider;
import app.location3.LocationUseCase;
import app.logout.LogoutHandler;
import media.MediaSource;
import app.mediaoverlay.BaseMediaLayerView;
import app.mediaoverlay.MediaOverlayController;
import app.misc.PurchaseProcessor;
import app.misc.TrailImportMapper;
import app.misc.TrailSaveTransaction;
import app.misc.TroubleshootingInjector;
import taltedex.TalteDexAdapter;
import app.notificationsettings.NotificationSettingsAdapter;
import onboarding.notifications.NewTrailNotificationsOnboardingFragment;
import app.premium.PremiumFeature;
import app.oblarel.RealmHelper;
import app.recording.GpsLog;
import app.recording.LiveInfoRepository;
import app.recording.NetworkState;
import app.recording.RecordingManager;
import app.remote.ApiPage;
import app.remote.UserRepository2;
import app.remoteconfig.RemoteConfigClient;
import app.report.ViewState;
import app.repository.TrailStore;
import app.smartlock.SmartLockCallback;
import app.smartlock.SmartLockHelper;
import app.sync2.DbUpdateTransaction;
import app.sync2.LiveInfoRealmTransaction;
import app.sync2.LoggedUserProvider;
import app.sync2.UserCreateUpdater;
import app.trail.TrailHeaderItem;
import app.trail.list.TrailListViewModel;
import app.trail2.TrailViewModel;
import geo.TrailListDefinition;
import app.ui.RecordingFragment;
import app.ui.ReviewsFragment;
import app.ui.SignupLoginChooserFragment;
import app.user.UserViewModel;
import app.userdetail.UserDetailFragment;
import app.userfollow.UserListAdapter;
import app.userfollow.UserListFragment;
import userlist.ListUser;
import app.util.AppUtils;
import app.waypoint.WaypointDetailFragment;


import kotlin.collections.CollectionsKt;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.location.LocationResult;
import com.veldanix.dtomobile.TrailKind;
import com.veldanix.dtomobile.UserCard;
import com.veldanix.dtomobile.request.GeocoderToponymSearch;
import com.veldanix.dtomobile.request.UserCreate;
import com.veldanix.dtomobile.responses.ConfigResponse;
import com.veldanix.dtomobile.responses.FollowedTrailResponse;
import com.veldanix.dtomobile.responses.UserCardListResponse;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.model.LiveInfoDb;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.VeldanixConfig;
import com.veldanix.wikilocandroid.data.responses.ValidsignResponse;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.mvvm.base.view.PagedAdapter;
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.MediaViewerView;
import com.veldanix.wikilocandroid.mvvm.talteDex.view.TalteDexActivity;
import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.mvvm.uploadTroubleshooting.view.UploadTroubleshootingActivity;
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;
import com.veldanix.wikilocandroid.utils.TrailImporter;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;
import com.veldanix.wikilocandroid.view.activities.NewReviewActivity;
import com.veldanix.wikilocandroid.view.activities.SaveWaypointActivity;
import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;
import com.veldanix.wikilocandroid.view.activities.SignupActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;


import com.google.firebase.remoteconfig.internal.ConfigContainer;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;

import io.reactivex.disposables.Disposable;


import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Optional;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;


import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import androidx.core.os.CancellationSignal;


import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


import com.google.android.datatransport.runtime.TransportContext;

// Shared callback implementation; the kind chosen at construction selects what is done with the target.
public final class CallbackDispatcher implements Consumer, CancellationSignal.OnCancelListener,
        SynchronizationGuard.CriticalSection, Continuation, SuccessContinuation, BaseDataProvider.ObservableSupplier,
        Function, ActivityResultCallback, OnSuccessListener, LogoutHandler.LogoutCallback {
    /**
     * Selects the branch in accept, apply, execute, getObservable and finishHost; a kind with no
     * matching case falls to that method's default branch, which expects its own target type.
     */
    public final int kind;
    /**
     * The object each branch acts on, cast per branch; the callback argument o carries the event
     * value, while target carries the receiver fixed at construction.
     */
    public final Object target;

    /**
     * Receives the email app component picked through an activity-result launch. It opens the
     * built email intent aimed at that component only when the component, a pending message and a
     * live context are all present.
     */
    @Override
    public void onActivityResult(Object o) {
        EmailIntentLauncher launcher = (EmailIntentLauncher) this.target;
        ComponentName name = (ComponentName) o;
        // A null component leaves the pending message, context reference and onSent callback
        // untouched, so nothing is sent and nothing is cleared.
        if (name != null) {
            EmailMessage message = launcher.getPendingEmail();
            if (message != null) {
                Reference contextReference = launcher.getContextRef();
                if (contextReference != null) {
                    // The context is held through a Reference; once it has been cleared, nothing
                    // is started and the pending state stays set.
                    Context context = (Context) contextReference.get();
                    if (context != null) {
                        try {
                            Intent intent = launcher.buildIntent(context, message);
                            intent.setComponent(name);
                            context.startActivity(intent);
                        } catch (Exception exception) {
                            launcher.showNoEmailError(context, exception);
                        }
                        Function0<Unit> onSent = launcher.getOnSent();
                        if (onSent != null) {
                            onSent.invoke();
                        }
                        // Clearing the message, context and callback ends this send; another send
                        // needs new pending state set on the launcher first.
                        launcher.setPendingEmail(null);
                        launcher.setContextRef(null);
                        launcher.setOnSent(null);
                    }
                }
            }
        }
    }

    @Override
    public void accept(Object o) {
        // Kinds 0 to 28 each cast target and o to their own types; any other kind runs the reviews
        // reload in the default branch.
        switch (this.kind) {
            case 0:
                {
                    TrailsListDataSource dataSource = (TrailsListDataSource) this.target;
                    TrailListDb db = (TrailListDb) o;
                    // The count grows by this page's size. For example, 20 loaded plus a page of
                    // 10 trails gives 30; a page whose trail list is null adds 0.
                    int loadedCount = dataSource.loadedCount;
                    RealmList<TrailDb> trails = db.getTrails();
                    dataSource.loadedCount = loadedCount + (trails != null ? trails.size() : 0);
                    // The transaction runs synchronously on the fragment's Realm, so the page's
                    // trails are added to the shown list before accept returns.
                    dataSource.fragment.getRealm().executeTransaction(realm -> {
                        // Trails are appended only when both the page's list and the shown list
                        // exist; the count above is updated even when the shown list is null.
                        if (trails != null && dataSource.trailList != null) {
                            dataSource.trailList.getTrails().addAll(trails);
                        }
                    });
                    return;
                }
            case 1:
                {
                    FavoriteListsDialogFragment fragment = (FavoriteListsDialogFragment) this.target;
                    Boolean loading = (Boolean) o;
                    // A true value disables the trail list and shows the progress view; false
                    // re-enables the list and hides the progress view.
                    View trailListsView = fragment.lsTrailLists;
                    trailListsView.setEnabled(!loading);
                    View loadingView = fragment.pbLoading;
                    // A null Boolean here would throw on unboxing.
                    loadingView.setVisibility(loading.booleanValue() ? View.VISIBLE : View.GONE);
                    return;
                }
            case 2:
                {
                    // Applies a newly loaded page of users. The later cast to UserListAdapter
                    // means the target must be that subclass, not just any PagedAdapter.
                    PagedAdapter adapter = (PagedAdapter) this.target;
                    pages.Page nextPage = (pages.Page) o;
                    // The loader is turned off on the main thread, once per showing however many
                    // pages arrive.
                    adapter.turnOffLoaderOnMainThread();
                    adapter.setLoading(false);
                    adapter.setCurrentPage(nextPage);
                    UserListAdapter userListAdapter = (UserListAdapter) adapter;
                    if (userListAdapter.getItems().isEmpty()) {
                        // On the first page, an empty result shows the placeholder only when an
                        // item factory is set. Otherwise the page, even an empty one, is appended
                        // with a full refresh.
                        if (nextPage.getItems().isEmpty() && userListAdapter.getItemFactory() != null) {
                            userListAdapter.getItems().add(UserListAdapter.UserListItem.PlaceholderItem.INSTANCE);
                            // resetCurrentPage runs right after the placeholder is added, undoing
                            // the setCurrentPage above for this empty first page.
                            userListAdapter.resetCurrentPage();
                            userListAdapter.notifyDataSetChanged();
                        } else {
                            ArrayList items = userListAdapter.getItems();
                            Iterable pageItems = nextPage.getItems();
                            // collectionSizeOrDefault presizes the list to the page size when the
                            // items form a Collection, and to 10 otherwise.
                            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pageItems, 10));
                            for (ListUser user : (Iterable<ListUser>) pageItems) {
                                list.add(new UserListAdapter.UserListItem.UserItem(user, false));
                            }
                            items.addAll(list);
                            userListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A list holding the placeholder is cleared in full first, so user rows
                        // don't appear next to it.
                        if (userListAdapter.getItems().contains(UserListAdapter.UserListItem.PlaceholderItem.INSTANCE)) {
                            userListAdapter.getItems().clear();
                            userListAdapter.notifyDataSetChanged();
                        }
                        // The size is read after any clear, so the insert notice starts at the
                        // first new row. For example, 15 rows plus a page of 5 reports positions
                        // 15 to 19.
                        int size = userListAdapter.getItems().size();
                        ArrayList items = userListAdapter.getItems();
                        Iterable pageItems = nextPage.getItems();
                        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pageItems, 10));
                        for (ListUser user : (Iterable<ListUser>) pageItems) {
                            list.add(new UserListAdapter.UserListItem.UserItem(user, false));
                        }
                        items.addAll(list);
                        userListAdapter.notifyItemRangeInserted(size, nextPage.getItems().size());
                    }
                    return;
                }
            case 3:
                {
                    // Forwards the error to a Kotlin function target; its return value is dropped.
                    Function1 function = (Function1) this.target;
                    function.invoke((Throwable) o);
                    return;
                }
            case 4:
                {
                    TrailListViewModel viewModel = (TrailListViewModel) this.target;
                    viewModel.reportError((Throwable) o);
                    return;
                }
            case 5:
                {
                    ListEditorFragment fragment = (ListEditorFragment) this.target;
                    Throwable error = (Throwable) o;
                    TextView errorView = fragment.errorMessage;
                    // When getUserMessage yields null, the generic operation-cannot-be-performed
                    // string is shown instead; the error view is made visible either way.
                    String message = ConnectionUtils.getUserMessage(error);
                    errorView.setText(message == null ? fragment.getString(R.string.error_operationCannotBePerfomed) : message);
                    errorView.setVisibility(View.VISIBLE);
                    return;
                }
            case 6:
                {
                    MediaViewerFragment fragment = (MediaViewerFragment) this.target;
                    Throwable error = (Throwable) o;
                    MediaViewerView mediaViewerView = fragment.mediaViewerView;
                    // Nothing happens once the viewer view is gone. Otherwise a snackbar is shown
                    // on it, and the current overlay, if one exists, also gets the error together
                    // with the media being shown.
                    if (mediaViewerView != null) {
                        ErrorLogger.showErrorOnView(error, mediaViewerView, new SnackbarPaddingHandler(mediaViewerView), 4);
                        MediaOverlayController overlayAdapter = mediaViewerView.overlayAdapter;
                        BaseMediaLayerView errorListener = mediaViewerView.getCurrentOverlay();
                        if (errorListener != null) {
                            MediaSource currentMedia = overlayAdapter.currentMedia;
                            errorListener.showError(error, currentMedia);
                        }
                    }
                    return;
                }
            case 7:
                {
                    TalteDexActivity activity = (TalteDexActivity) this.target;
                    List talteDex = (List) o;
                    // loadPending is cleared before the page is examined, so it ends false even
                    // when the page is empty.
                    activity.loadPending = false;
                    TalteDexAdapter adapter = activity.getAdapter();
                    if (!talteDex.isEmpty()) {
                        if (adapter.items.contains(TalteDexAdapter.ListItem.EmptyItem.INSTANCE)) {
                            adapter.items.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // lastIndex is read after any clear of the empty marker, so the insert
                        // notice counts from the list as it stands after that clear.
                        int lastIndex = AppUtils.lastIndex(adapter.items);
                        List items = adapter.items;
                        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(talteDex, 10));
                        for (UserDb user : (List<UserDb>) talteDex) {
                            list.add(new TalteDexAdapter.ListItem.UserItem2(user));
                        }
                        items.addAll(list);
                        adapter.notifyItemRangeInserted(lastIndex + 1, talteDex.size());
                    } else if (adapter.items.contains(TalteDexAdapter.ListItem.EmptyItem.INSTANCE)) {
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
            case 8:
                {
                    UserViewModel viewModel = (UserViewModel) this.target;
                    viewModel.errorSource.accept((Throwable) o);
                    return;
                }
            case 9:
                {
                    NotificationSettingsActivity activity = (NotificationSettingsActivity) this.target;
                    Boolean areNotificationsEnabled = (Boolean) o;
                    // The system-notifications container is shown (0, VISIBLE) when notifications
                    // are off and hidden (8, GONE) when they are on. The adapter receives the same
                    // flag and is redrawn in full.
                    View disabledView = activity.systemNotificationsContainer;
                    if (disabledView != null) {
                        disabledView.setVisibility(!areNotificationsEnabled.booleanValue() ? 0 : 8);
                    }
                    NotificationSettingsAdapter adapter = activity.getSettingsAdapter();
                    adapter.setNotificationsEnabled(areNotificationsEnabled);
                    adapter.notifyDataSetChanged();
                    return;
                }
            case 10:
                {
                    androidx.fragment.app.DialogFragment dialog = (NewTrailNotificationsOnboardingFragment) this.target;
                    // Any emitted value dismisses the onboarding dialog; o is not read.
                    dialog.dismiss();
                    return;
                }
            case 11:
                {
                    ReportUserGeneratedContentViewModel viewModel = (ReportUserGeneratedContentViewModel) this.target;
                    // A logged-in user moves the report screen to Idle; a false value pushes
                    // Loading instead. A null Boolean would throw on unboxing.
                    Boolean isUserLoggedIn = (Boolean) o;
                    viewModel.getPendingEvents().accept(isUserLoggedIn.booleanValue() ? ViewState.Idle.INSTANCE
                            : ViewState.Loading.INSTANCE);
                    return;
                }
            case 12:
                {
                    TrailViewModel viewModel = (TrailViewModel) this.target;
                    viewModel.getState().accept((TrailHeaderItem) o);
                    return;
                }
            case 13:
                {
                    UploadTroubleshootingActivity activity = (UploadTroubleshootingActivity) this.target;
                    Throwable error = (Throwable) o;
                    // The snackbar is anchored on the coordinator view with no padding handler.
                    ErrorLogger.showErrorOnView(error, activity.findViewById(R.id.uploadTroubleshooting_coordinator),
                            null, 12);
                    return;
                }
            case 14:
                {
                    UserListFragment fragment = (UserListFragment) this.target;
                    // Resets paging to an empty page and removes every row. The size is captured
                    // before the clear so the removal notice covers exactly the old rows; for
                    // example, 12 rows gives a removal of 0 to 12.
                    UserListAdapter adapter = fragment.getAdapter();
                    if (adapter != null) {
                        adapter.setCurrentPage(new pages.Page<>(0, Integer.MAX_VALUE, CollectionsKt.emptyList()));
                        int size = adapter.getItems().size();
                        adapter.getItems().clear();
                        adapter.notifyItemRangeRemoved(0, size);
                    }
                    return;
                }
            case 15:
                {
                    UserDetailFragment fragment = (UserDetailFragment) this.target;
                    Boolean loading = (Boolean) o;
                    // While loading, the content is disabled and the refresh spinner runs; each
                    // view is skipped when it is null.
                    View contentView = fragment.contentView;
                    if (contentView != null) {
                        contentView.setEnabled(!loading);
                    }
                    SwipeRefreshLayout layout = fragment.swipeRefreshLayout;
                    if (layout != null) {
                        layout.setRefreshing(loading);
                    }
                    return;
                }
            case 16:
                {
                    WaypointDetailFragment fragment = (WaypointDetailFragment) this.target;
                    WaypointDetailViewModel.WaypointEvent event = (WaypointDetailViewModel.WaypointEvent) o;
                    // Events are matched by type. Any other event type is ignored. NotReady means
                    // the user lacks premium features.
                    if (event instanceof WaypointDetailViewModel.WaypointEvent.LoginRequired) {
                        SignupLoginChooserActivity.startChooserForFragment(fragment, false, 2);
                    } else if (event instanceof WaypointDetailViewModel.WaypointEvent.NotReady) {
                        // requestCount is boxed as an Integer for the launcher, which opens the
                        // paywall for the passing-area search feature.
                        Integer requestCount = 1;
                        PaywallActivity.Launcher.launch(fragment.requireActivity(), PremiumFeature.SEARCH_BY_PASSING_AREA,
                                requestCount, null);
                    } else if (event instanceof WaypointDetailViewModel.WaypointEvent.SearchRequest) {
                        fragment.openUserTrails(((WaypointDetailViewModel.WaypointEvent.SearchRequest) event).getSearch(), null, null, true, true);
                    } else if (event instanceof WaypointDetailViewModel.WaypointEvent.WaypointWithTrail) {
                        Context context = fragment.requireContext();
                        WaypointDetailViewModel.WaypointEvent.WaypointWithTrail saveWaypoint =
                                (WaypointDetailViewModel.WaypointEvent.WaypointWithTrail) event;
                        // A waypoint that comes with its trail opens the save-waypoint screen for
                        // both.
                        fragment.startActivity(
                                SaveWaypointActivity.createIntent(context, saveWaypoint.getWaypoint(), saveWaypoint.getTrail()));
                    }
                    return;
                }
            case 17:
                {
                    WaypointDetailViewModel viewModel = (WaypointDetailViewModel) this.target;
                    viewModel.errorSubject.accept((Throwable) o);
                    return;
                }
            case 18:
                {
                    // Reacts to network changes for live tracking. Losing the network cancels
                    // pending work and updates the stored live info. Regaining it, when a live uid
                    // exists, updates the stored info and schedules an update unless one is
                    // already active.
                    LiveInfoRepository repository = (LiveInfoRepository) this.target;
                    NetworkState networkState = (NetworkState) o;
                    try {
                        // try-with-resources closes the default Realm when the branch ends,
                        // including when a transaction throws.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            LiveInfoDb liveInfo = repository.findLiveInfo(realm);
                            if (!networkState.isAvailable) {
                                repository.cancelPending();
                                realm.executeTransaction(new LiveInfoRealmTransaction(liveInfo, 1));
                            } else if (repository.hasLiveUid()) {
                                realm.executeTransaction(new DbUpdateTransaction(liveInfo, 1));
                                Disposable liveDisposable = repository.liveDisposable;
                                // A new update is scheduled only when none is running, meaning
                                // there is no disposable yet or the last one is disposed.
                                if (liveDisposable == null || liveDisposable.isDisposed()) {
                                    // The stored interval is used when it is positive; a missing
                                    // record or an interval of 0 falls back to 60. For example, an
                                    // interval of 30 schedules at 30, and an interval of 0
                                    // schedules at 60.
                                    repository.scheduleUpdate(liveInfo != null && liveInfo.getInterval() > 0
                                            ? liveInfo.getInterval() : 60);
                                }
                            }
                        }
                    } catch (Exception exception) {
                        // Any failure in the Realm work is logged rather than thrown out of
                        // accept.
                        repository.trailsLazy.getValue().logError(exception);
                    }
                    return;
                }
            case 19:
                {
                    RecordingManager manager = (RecordingManager) this.target;
                    RecordingAlertManager.AlertEvent event = (RecordingAlertManager.AlertEvent) o;
                    manager.getTrailStatsProvider().getValue().onRecordingEvent(event);
                    return;
                }
            case 20:
                {
                    TroubleshootingInjector injector = (TroubleshootingInjector) this.target;
                    Boolean paymentMethodFixed = (Boolean) o;
                    // Only a true value writes the log line; false does nothing, and a null would
                    // throw on unboxing.
                    if (paymentMethodFixed) {
                        injector.repository.log("billing troubleshooting (payment issue) fixed");
                    }
                    return;
                }
            case 21:
                {
                    SmartLockHelper helper = (SmartLockHelper) this.target;
                    CredentialRequestResult result = (CredentialRequestResult) o;
                    // On success, credentials are passed on only when the credential has no
                    // account type set; credentials with an account type are dropped without any
                    // callback.
                    if (result.getStatus().isSuccess()) {
                        Credential credential = result.getCredential();
                        if (credential.getAccountType() == null) {
                            SmartLockCallback callback = helper.callback;
                            if (callback != null) {
                                callback.onCredentialsRetrieved(credential.getId(), credential.getPassword());
                            }
                        }
                    } else {
                        // A failed request reports CONFLICT_RETRIEVING_CREDENTIALS with the
                        // status, whatever the status code; a null callback skips the report.
                        SmartLockCallback callback = helper.callback;
                        if (callback != null) {
                            callback.onCredentialsError(SmartLockHelper.ErrorType.CONFLICT_RETRIEVING_CREDENTIALS,
                                    result.getStatus());
                        }
                    }
                    return;
                }
            case 22:
                {
                    VeldanixPreferenceView view = (VeldanixPreferenceView) this.target;
                    Boolean failed = (Boolean) o;
                    // true shows the KO icon and false shows the OK icon.
                    view.setCheckIconVisibility(failed.booleanValue() ? VeldanixPreferenceView.CheckState.KO
                            : VeldanixPreferenceView.CheckState.OK);
                    return;
                }
            case 23:
                {
                    SaveTrailOrWaypointActivity activity = (SaveTrailOrWaypointActivity) this.target;
                    // o is not read; any emission saves the current photo selection.
                    activity.savePhotoSelection();
                    return;
                }
            case 24:
                {
                    NewReviewActivity activity = (NewReviewActivity) this.target;
                    FollowedTrailResponse response = (FollowedTrailResponse) o;
                    // The followed trail is stored before bindPreviousReview runs, and this order
                    // is kept here.
                    activity.setFollowedTrail(response);
                    activity.bindPreviousReview();
                    return;
                }
            case 25:
                {
                    View view = (View) this.target;
                    // Any emission hides the target view; o is not read.
                    view.setVisibility(View.GONE);
                    return;
                }
            case 26:
                {
                    SelectMatesActivity activity = (SelectMatesActivity) this.target;
                    Throwable error = (Throwable) o;
                    ErrorLogger.showErrorInActivity(error, activity);
                    // After the error is shown, opened is reset to false.
                    activity.opened = false;
                    // The list's loading row is hidden.
                    activity.scrollController.setHasMoreDataToLoad(false);
                    return;
                }
            case 27:
                {
                    SignupActivity activity = (SignupActivity) this.target;
                    ValidsignResponse response = (ValidsignResponse) o;
                    // Any ret other than OK, compared ignoring case, marks the email invalid. A
                    // null ret also counts as invalid, because equalsIgnoreCase returns false for
                    // null.
                    boolean invalid = !"OK".equalsIgnoreCase(response.ret);
                    // A suggested address takes priority: it is shown with the invalid flag and
                    // the field shakes, even when ret is OK. Without a suggestion, an invalid
                    // result shows the server message and a valid one marks the field valid.
                    if (!TextUtils.isEmpty(response.sugg)) {
                        activity.emailField.setSuggestion(
                                activity.getString(R.string.signup_emailSuggestion, response.sugg), response.sugg,
                                invalid);
                        activity.emailField.shakeOrShowError();
                    } else if (invalid) {
                        activity.emailField.setError(response.message);
                        activity.emailField.shakeOrShowError();
                    } else {
                        activity.emailField.setValid();
                    }
                    // A suggested name fills the name field only when that field is still empty.
                    if (!TextUtils.isEmpty(response.suggnom) && TextUtils.isEmpty(activity.nameField.getText())) {
                        activity.nameField.setTextValidated(response.suggnom);
                    }
                    return;
                }
            case 28:
                {
                    RecordingFragment fragment = (RecordingFragment) this.target;
                    Boolean granted = (Boolean) o;
                    // Location permission is requested again only when the grant is true, a
                    // recording is running and the policy says to ask; NO_OP is passed as the
                    // result mapper.
                    if (granted && RecordingManager.getInstance().isRecording()
                            && fragment.permissionPolicy.shouldRequest()) {
                        fragment.permissionRequester.runUseCase(LocationUseCase.RECORDING, ApiResultMapper.NO_OP);
                    }
                    return;
                }
            default:
                {
                    // Every kind not listed above lands here, so the target must be a
                    // ReviewsFragment. It shows the loader and reloads comments.
                    ReviewsFragment fragment = (ReviewsFragment) this.target;
                    fragment.showLoading(true);
                    fragment.loadComments(true);
                    return;
                }
        }
    }

    @Override
    public Object apply(Object o) {
        // Kinds 7, 10, 11, 13, 14, 16 and 17 have branches; every other kind runs the trail-import
        // default.
        switch (this.kind) {
            case 7:
                {
                    // A present Optional value is applied to the request through UserCreateUpdater
                    // before the create call, so the request object is changed in place. An empty
                    // Optional sends the request unchanged.
                    UserCreate userCreate = (UserCreate) this.target;
                    Optional optional = (Optional) o;
                    optional.ifPresent(new UserCreateUpdater(userCreate));
                    return PlainApiClient.getService().createUser(userCreate);
                }
            case 10:
                {
                    UserRepository2 repository = (UserRepository2) this.target;
                    UserCardListResponse response = (UserCardListResponse) o;
                    // Each user card is mapped to a UserDb. The page's count comes from the
                    // response's count field, not from the size of the mapped list.
                    Iterable users = response.users;
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(users, 10));
                    for (UserCard userCard : (Iterable<UserCard>) users) {
                        list.add(repository.userMapper.toUserDb(userCard));
                    }
                    int count = response.count;
                    return new ApiPage<>(list, count);
                }
            case 11:
                {
                    // target is not read here. The config takes two limits from the response and
                    // the current time in milliseconds.
                    ConfigResponse response = (ConfigResponse) o;
                    return new VeldanixConfig(1, response.getMaxNumPhotoDetailFetch(),
                            response.getTrailAttributionExpirationMilliseconds(), System.currentTimeMillis());
                }
            case 13:
                {
                    PagingController.IndexedPage page = (PagingController.IndexedPage) this.target;
                    List updatedMedia = (List) o;
                    return new PagingController.PageResult.Success<>(page, updatedMedia);
                }
            case 14:
                {
                    CheckoutState checkoutState = (CheckoutState) this.target;
                    LoggedUserDb loggedUser = (LoggedUserDb) o;
                    PaywallState state;
                    // isUnsub picks AlreadySubscribed, built from the logged user's name and email
                    // plus the purchase's name. Otherwise AlreadySubscribedDeletedUser uses the
                    // purchase user's name and email in place of the logged user's email.
                    if (checkoutState.getActivePurchaseUser().isUnsub()) {
                        String name = loggedUser.getUser().getName();
                        String email = loggedUser.getEmail();
                        String purchaseName = checkoutState.getActivePurchaseUser().getName();
                        state = new PaywallState.AlreadySubscribed(name, email, purchaseName);
                    } else {
                        String name = loggedUser.getUser().getName();
                        ActivePurchaseUser purchaseUser = checkoutState.getActivePurchaseUser();
                        String purchaseName = purchaseUser.getName();
                        String purchaseEmail = purchaseUser.getEmail();
                        state = new PaywallState.AlreadySubscribedDeletedUser(name, purchaseName, purchaseEmail);
                    }
                    return state;
                }
            case 16:
                {
                    TroubleshootingInjector injector = (TroubleshootingInjector) this.target;
                    Throwable error = (Throwable) o;
                    // The error is logged and mapped to FALSE, so the stream goes on with a value
                    // instead of ending in error.
                    injector.repository.logError(error);
                    return Boolean.FALSE;
                }
            case 17:
                {
                    PurchaseProcessor processor = (PurchaseProcessor) this.target;
                    Optional optionalLoggedUser = (Optional) o;
                    Completable completable;
                    // With a logged user, purchases are synced with 10000L, then queried and
                    // handled by CallbackDispatcher2 kind 22. concatArray runs the sync first and
                    // the handling second. Handling errors are logged to analytics and completed
                    // away, but an error from the sync still fails the Completable.
                    if (optionalLoggedUser.isPresent()) {
                        Completable sync = processor.getPurchaseManager().syncPurchases(10000L);
                        Single purchases = processor.getPurchaseManager().queryPurchases();
                        CallbackDispatcher2 purchaseHandler = new CallbackDispatcher2(processor, 22);
                        Completable handled = purchases.flatMapCompletable(purchaseHandler);
                        Completable logged = handled.doOnError(new SwitchingCallback(processor.getAnalytics(), 18))
                                .onErrorComplete();
                        completable = Completable.concatArray(sync, logged);
                    } else {
                        // Without a logged user, a log line is written and the Completable
                        // finishes at once.
                        processor.getAnalytics().log("no op, there is no logged in user");
                        completable = Completable.complete();
                    }
                    return completable;
                }
            default:
                {
                    // A positive id means the trail may already exist locally; if it is found,
                    // that copy is refreshed and returned with false. Otherwise, either not found
                    // or an id of 0 or below, the trail is saved as a new record.
                    TrailImporter importer = (TrailImporter) this.target;
                    TrailImporter.ImportedTrailResult result = (TrailImporter.ImportedTrailResult) o;
                    TrailDb trail = result.getTrail();
                    if (trail.getId() > 0L) {
                        Realm realm = importer.getRealm();
                        // lazyOf wraps the already-open Realm, so TrailRealmStore receives a Lazy
                        // without opening another instance.
                        kotlin.Lazy realmLazy = kotlin.LazyKt.lazyOf(realm);
                        TrailDb existing = new TrailStore.TrailRealmStore(realmLazy).findById(trail.getId());
                        if (existing != null) {
                            importer.refreshTrail(existing);
                            return new TrailImporter.ImportedTrailResult(existing, false);
                        }
                    } else {
                        // A non-positive id gets the next trail id, and the logged user becomes
                        // author, or null when no one is logged in; a positive id that wasn't
                        // found keeps its id and author.
                        trail.setId(RealmHelper.nextTrailId(importer.getRealm()));
                        LoggedUserDb loggedUser = LoggedUserProvider.getLoggedUser(importer.getRealm());
                        trail.setAuthor(loggedUser != null ? loggedUser.getUser() : null);
                    }
                    // Every trail saved here gets a new random UUID, whether it kept its id or
                    // received a new one.
                    trail.setUuid(UUID.randomUUID().toString());
                    Realm realm = importer.getRealm();
                    RealmHelper.ValueTransaction transaction = new TrailSaveTransaction(trail);
                    TrailImportMapper mapper = new TrailImportMapper(importer, result);
                    // The mapper is created before the transaction but invoked only after it
                    // returns, on the transaction's result.
                    realm.executeTransaction(transaction);
                    return mapper.invoke((TrailDb) transaction.result);
                }
        }
    }

    /**
     * Handles a single location request for the fused provider. A location is wrapped as a
     * one-element LocationResult and passed to the provider's regular location callback. A null
     * location falls back to the last known location through SwitchedCallback kind 11.
     */
    @Override
    public void onSuccess(Object o) {
        FusedLocationProvider provider = (FusedLocationProvider) this.target;
        Location location = (Location) o;
        if (location != null) {
            GpsLog.log(new StringBuilder("flp.requestSingleLocationUpdate.success,location=[")
                    .append(location.toString()).append("]").toString());
            ArrayList list = new ArrayList<>();
            list.add(location);
            LocationResult result = LocationResult.create(list);
            provider.locationCallback.onLocationResult(result);
        } else {
            GpsLog.log("flp.requestSingleLocationUpdate.failure, fallback to last known location");
            try {
                provider.client.getLastLocation().addOnSuccessListener(new SwitchedCallback(provider, 11));
                GpsLog.log("flp.requestSingleCachedLocationUpdate");
            } catch (SecurityException exception) {
                provider.errorReporter.logError(exception);
            }
        }
    }

    /**
     * Stops a location updater at most once. The cancelled flag is checked and set under the
     * updater's lock, so among concurrent cancels only the first continues to the cleanup.
     */
    @Override
    public void onCancel() {
        LocationCompat.LocationUpdater updater = (LocationCompat.LocationUpdater) this.target;
        synchronized (updater) {
            if (updater.cancelled) {
                return;
            }
            updater.cancelled = true;
        }
        // The cleanup runs outside the lock. It drops the consumer, unregisters the listener from
        // the location manager and removes any pending timeout from the handler, so the timeout
        // can't fire after cancel.
        updater.consumer = null;
        updater.locationManager.removeUpdates(updater);
        Runnable timeoutRunnable = updater.timeoutRunnable;
        if (timeoutRunnable != null) {
            updater.handler.removeCallbacks(timeoutRunnable);
            updater.timeoutRunnable = null;
        }
    }

    /**
     * Critical section run under the transport synchronization guard. Kind 1 returns the task's
     * load result; every other kind schedules each active transport context and returns null.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            case 1:
                return ((LoadableTask) this.target).load();
            default:
                {
                    RuntimeComponents components = (RuntimeComponents) this.target;
                    for (TransportContext context : components.store.loadActiveContexts()) {
                        components.scheduler.schedule(context, 1);
                    }
                    return null;
                }
        }
    }

    /**
     * Supplies the network call for a data provider. For kinds 6 and 8, a logged-in user goes
     * through the authenticated client and others through the plain one; kind 9 and the default
     * user search use only the plain client.
     */
    @Override
    public Observable getObservable() {
        switch (this.kind) {
            case 6:
                {
                    GeocoderToponymSearch search = (GeocoderToponymSearch) this.target;
                    return LoggedUserProvider.isLoggedIn() ? AuthenticatedApiClient.getService().searchToponym(search)
                            : PlainApiClient.getService().searchToponymOpen(search);
                }
            case 8:
                {
                    TrailListDefinition definition = (TrailListDefinition) this.target;
                    TrailKind trailKind = definition.getTrailKind();
                    // Only an unfiltered first page of the user's own public trails is fetched as a listing;
                    // anything else goes through the search.
                    boolean ownTrailsOnly = false;
                    // A set kind with no filters skips the checks and goes straight to the
                    // per-kind fetch. A null kind or any filter goes through the checks, and a
                    // null kind always ends in the search, so the switch below only sees a
                    // non-null kind.
                    if (trailKind != null ? !definition.hasNoFilters() : true) {
                        boolean hasText = definition.getText() != null && definition.getText().length() != 0;
                        // Each condition rules out one filter: search text, a page past 1, a kind
                        // other than own trails, private trails, points, activities, closed, and
                        // distance, accumulated or difficulty ranges. For example, page 2 of own
                        // trails goes to the search.
                        if (!hasText && definition.getPage() == 1 && definition.getTrailKind() == TrailKind.ownTrails
                                && !definition.isIncludePrivateTrails()
                                && (definition.getPoints() == null || definition.getPoints().isEmpty())
                                && (definition.getActivityIds() == null || definition.getActivityIds().isEmpty())
                                && !definition.isClosed()
                                && (definition.getDistance() == null || !definition.getDistance().hasValues())
                                && (definition.getAccumulated() == null || !definition.getAccumulated().hasValues())
                                && (definition.getDifficulty() == null || !definition.getDifficulty().hasValues())) {
                            // A country code or a bounding box also sends the request to the
                            // search.
                            boolean hasCountryCode = definition.getCountryCode() != null
                                    && definition.getCountryCode().length() != 0;
                            if (!hasCountryCode && definition.getBbox() == null) {
                                ownTrailsOnly = true;
                            }
                        }
                        if (!ownTrailsOnly) {
                            return LoggedUserProvider.isLoggedIn() ? AuthenticatedApiClient.getService().searchTrails(definition)
                                    : PlainApiClient.getService().searchTrailsOpen(definition);
                        }
                    }
                    Observable<TrailListDb> observable;
                    // Reached either with a set kind and no filters, or with an unfiltered first
                    // page of own trails. userId, and favoriteListId for favorites, are unboxed
                    // here, so a null would throw.
                    switch (definition.getTrailKind()) {
                        case ownTrails:
                            observable = LoggedUserProvider.isLoggedIn()
                                    ? AuthenticatedApiClient.getService().searchUserTrails(definition.getUserId().longValue(), definition)
                                    : PlainApiClient.getService().searchUserTrailsOpen(definition.getUserId().longValue(), definition);
                            break;
                        case favoriteTrails:
                            observable = LoggedUserProvider.isLoggedIn()
                                    ? AuthenticatedApiClient.getService().searchUserLists(definition.getUserId().longValue(),
                                            definition.getFavoriteListId().intValue(), definition)
                                    : PlainApiClient.getService().searchUserLists(definition.getUserId().longValue(),
                                            definition.getFavoriteListId().intValue(), definition);
                            break;
                        default:
                            // Any other kind throws from getObservable itself, not as an error
                            // inside the stream.
                            throw new RuntimeException("Participated trails not implemented");
                    }
                    return observable;
                }
            case 9:
                // Kind 9 validates the account whose uuid is the target.
                return PlainApiClient.getService().validateUser((String) this.target);
            default:
                {
                    // The target is the search text; it is wrapped in a new UserSearch and sent to
                    // the plain client whatever the login state.
                    String query = (String) this.target;
                    com.veldanix.dtomobile.request.UserSearch search = new com.veldanix.dtomobile.request.UserSearch();
                    search.setText(query);
                    return PlainApiClient.getService().searchUsers(search);
                }
        }
    }

    /**
     * Ignores its input and waits for both the fetched and activated config tasks to finish,
     * success or failure. It then passes both tasks to DispatchingTask kind 2 on the client's
     * executor.
     */
    @Override
    public Task then(Object o) {
        RemoteConfigClient handler = (RemoteConfigClient) this.target;
        Task<ConfigContainer> fetchedTask = handler.fetchedCache.get();
        Task<ConfigContainer> activatedTask = handler.activatedCache.get();
        return Tasks.whenAllComplete(fetchedTask, activatedTask).continueWithTask(handler.executor,
                new DispatchingTask(handler, fetchedTask, activatedTask, 2));
    }

    /**
     * Arguments come as target then kind, the reverse of the field order.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 19 finishes the config activity. Any other kind finishes the activity hosting the
     * signup/login chooser fragment, which must still be attached, since getActivity is used
     * without a null check.
     */
    @Override
    public void finishHost() {
        switch (this.kind) {
            case 19:
                ((ConfigActivity) this.target).finish();
                return;
            default:
                {
                    Fragment fragment = (SignupLoginChooserFragment) this.target;
                    fragment.getActivity().finish();
                    return;
                }
        }
    }

    /**
     * Returns null, so the continuation task's result carries nothing.
     */
    @Override
    public Object then(Task task) {
        // Releases the thread waiting on the latch once the task is done, whatever its outcome.
        ((CountDownLatch) this.target).countDown();
        return null;
    }
}
