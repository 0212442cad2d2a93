/*
 * Routes callbacks from RxJava streams, Play services tasks, permission flows and view listeners
 * to app objects. Each instance holds one target and one callbackId, both fixed in the
 * constructor, and every interface method casts the target to whatever its branch needs. Most
 * branches fall into three groups: errors are sent to loggers, relays or views; loaded values are
 * mapped into app models such as notification settings, new trails or user pages; and results
 * drive UI updates. The constructor checks nothing, so a wrongly paired target and id only fails
 * when the callback fires.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import altitude.CalibratorBase;
import altitude.DemCalibrator;
import app.actions.MediaViewerFragment;
import app.clicks.ListenerDispatcher;
import app.connection.ConnectionHandler;
import app.consumers.ConsumerDispatcher;
import app.callbacks3.ActionDispatcher;
import app.email.EmailMessage;
import app.snackbar.ErrorLogger;
import app.feature.AppFeature;
import app.http.TaggedBillingLogger;
import app.location3.LocationCheckerFactory;
import app.location3.SettingsLocationChecker;
import app.login.BaseLoginActivity;
import app.callbacks4.MainActivityTask;
import mappers.UserMapper;
import app.misc.AppInitializer;
import app.misc.AvatarChanger;
import app.misc.QrScanPresenter;
import app.activity.feed.ActivityItem;
import app.callbacks5.SwitchedCallback;
import com.veldanix.wikilocandroid.view.activities.SearchLocationForTraillistActivity;
import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;
import taltedex.TalteDexAdapter;
import app.navalerts.settings.NavigationAlertsAdapter;
import app.navigation.DistanceThreshold;
import app.navigation.NavigationAlertSetting;
import app.notification.AdditionalNotificationEvent;
import app.notification.EmailOnlyNotificationSetting;
import app.notification.NotificationEvent;
import app.notification.NotificationSetting;
import app.notification.RemoteNotificationSettings;
import onboarding.notifications.NewTrailNotificationsOnboardingFragment;
import app.onboarding2.OnboardingViewModel;
import app.paywall.PaywallViewModel;
import app.premium.PremiumFeature;
import app.purchases.OpenPaywallAction;
import app.purchases.OpenPaywallTrialAction;
import app.purchases.PurchasesAdapter;
import app.purchases.ShowMessageHandler;
import app.recording.LiveInfoRepository;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.oblarel.SyncFavoriteLists;
import app.remote.ApiPage;
import app.remote.NotificationSettingsService;
import app.remote.TrailRequestHelper;
import app.remote.UserRepository2;
import app.report.ReportAction;
import app.report.ViewState;
import app.signin.GoogleSignInHandler;
import app.trail.detail.TrailDetailViewModel;
import app.favorites.EditFavoriteListDialog;
import app.trail2.TrailViewModel;
import app.trail3.EmailAction;
import app.trail4.SaveTrailViewModel;
import app.trail4.SaveTrailViewState;
import app.trail4.TrailPrivacyUpdate;
import app.trail4.TrailRemover;
import app.user.UserViewModel;
import app.user2.TrailListSource;
import mappers.FavoriteListMapper;
import app.userlist.UserListItemFactory;
import app.userlist.UserListViewModel;
import app.util.AppUtils;
import app.viewmodel.BaseViewModel;
import app.waypoint.WaypointDetailFragment;
import billing.subscription.CheckoutResult;
import feature.flags.FeatureFlags;
import geo.GeoPoint;
import geo.TrailListDefinition;
import app.user2.UserReader;
import oauth.OAuthLoginViewModel;
import paging.state.LoadResult;
import permissions.PermissionsController;
import galvanex.GalvaNexListFragment;
import purchases.UserPurchases;
import userdetail.LoggedUserMapper;
import userdetail.OtherUserDetailViewModel;
import userdetail.SelfUserDetailViewModel;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.veldanix.dtomobile.FavoriteListItem;
import com.veldanix.dtomobile.UserCard;
import com.veldanix.dtomobile.UserNotificationSettings;
import com.veldanix.dtomobile.WlSearchLocation;
import com.veldanix.dtomobile.request.PageSearch;
import com.veldanix.dtomobile.request.UserListSimpleSearch;
import com.veldanix.dtomobile.responses.CreateResponse;
import com.veldanix.dtomobile.responses.CreateTrailResponse;
import com.veldanix.dtomobile.responses.UserCardListResponse;
import com.veldanix.wikilocandroid.data.LiveMoveProvider;
import com.veldanix.wikilocandroid.data.LiveSyncProvider;
import com.veldanix.wikilocandroid.data.billing.model.BillingTaskFailureException;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.NewEntity;
import com.veldanix.wikilocandroid.data.model.NewTrail;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.model.UserDetail;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.mvvm.base.view.PagedAdapter;
import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel;
import com.veldanix.wikilocandroid.mvvm.talteDex.view.TalteDexActivity;
import com.veldanix.wikilocandroid.mvvm.navigationAlertsSettings.view.NavigationAlertsSettingsActivity;
import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.mvvm.purchases.view.PurchasesActivity;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.mvvm.upload.view.TrailUploadInfoView;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel;
import com.veldanix.wikilocandroid.recording.service.LocationService;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.BigAvatarActivity;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.activities.TakePhotoActivity;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import com.veldanix.wikilocandroid.view.views.SearchClicableTitle;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Optional;
import java.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

/**
 * One class serves many callback interfaces. callbackId picks the branch, and the type of target
 * must match the branch for that id, or the cast throws ClassCastException. Ids are numbered
 * separately in each method, so the same id means different targets in accept, apply, run and
 * onResult.
 */
public final class CallbackDispatcher implements Continuation, io.reactivex.functions.Function, io.reactivex.functions.Function3, NavigationAlertsAdapter.SettingChangeListener, AvatarChanger.PermissionCallback, PermissionsController.RationaleCallback, PermissionsController.PermissionResultCallback, QrScanPresenter.QrScanHost, SearchClicableTitle.SearchClickListener, TrailUploadInfoView.UploadListener, Runnable, io.reactivex.functions.Consumer, io.reactivex.functions.Action {
    /**
     * Read by accept, both single-argument apply paths, run, onResult and onQrScanned.
     * onRationale, the three-argument apply, onClearClicked, openCamera and then do not read it.
     */
    public final int callbackId;
    /**
     * The receiver of every branch. It is final and never replaced, so one instance always acts on
     * the same object.
     */
    public final Object target;

    /**
     * Consumer entry point. Depending on the id, obj is a Throwable, a loaded model, an event, a
     * Disposable or a Location. Any id without its own case, such as 29 or a negative id, falls
     * through to the ConnectionHandler branch.
     */
    @Override
    public void accept(Object obj) {
        switch (this.callbackId) {
            case 0: {
                TrailsListDataSource trailsListDataSource = (TrailsListDataSource) this.target;
                Throwable th = (Throwable) obj;
                // The error is shown against the data source's activity. The later steps then stop
                // further paging.
                ErrorLogger.showError(th, trailsListDataSource.activity, 0, null);
                // After an error the source is marked exhausted and the loading indicator is
                // cleared.
                trailsListDataSource.exhausted = true;
                trailsListDataSource.setLoadingIndicator(false);
                return;
            }
            case 1: {
                View view = (View) this.target;
                Throwable error = (Throwable) obj;
                // Used where only a view is at hand: the error is shown on that view and nothing
                // else changes.
                ErrorLogger.showErrorOnView(error, view, null, 12);
                return;
            }
            case 2: {
                PagedAdapter pagedAdapter = (PagedAdapter) this.target;
                LoadResult loadResult = (LoadResult) obj;
                // Only a Failure turns the loader off. Success or any other LoadResult leaves the
                // adapter as it is. The loading flag is cleared first, then the loader is hidden
                // through the adapter's main-thread path.
                if (loadResult instanceof LoadResult.Failure) {
                    pagedAdapter.setLoading(false);
                    pagedAdapter.turnOffLoaderOnMainThread();
                }
                return;
            }
            case 3: {
                BaseViewModel baseViewModel = (BaseViewModel) this.target;
                io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) obj;
                // Any delivered Disposable marks the view model as loading. The Disposable itself
                // is not inspected.
                baseViewModel.setLoading(true);
                return;
            }
            case 4: {
                EditFavoriteListDialog trailListDetailFragment = (EditFavoriteListDialog) this.target;
                TrailListDb trailListDb = (TrailListDb) obj;
                // Fills the list dialog from the loaded TrailListDb: its name goes into the title
                // field and its visibility into the switch.
                TextView textView = trailListDetailFragment.txtListName;
                textView.setText(trailListDb.getName());
                android.widget.CompoundButton publicSwitch = trailListDetailFragment.swPublic;
                // The switch shows visibility, so it is checked when the list is public.
                publicSwitch.setChecked(trailListDb.getPublic());
                return;
            }
            case 5: {
                MediaViewerFragment mediaViewerFragment = (MediaViewerFragment) this.target;
                MediaViewerViewModel.Event event = (MediaViewerViewModel.Event) obj;
                // Singleton events are matched with equals, and data-carrying events with
                // instanceof. An event type with no branch here is ignored.
                if (Objects.equals(event, MediaViewerViewModel.Event.LoginRequired.INSTANCE)) {
                    SignupLoginChooserActivity.startChooserForFragment(mediaViewerFragment, false, 2);
                } else if (Objects.equals(event, MediaViewerViewModel.Event.Unavailable.INSTANCE)) {
                    // An unavailable item opens the paywall for the passing-area search feature
                    // from the fragment's activity.
                    PaywallActivity.Launcher.launch(mediaViewerFragment.requireActivity(), PremiumFeature.SEARCH_BY_PASSING_AREA, 1, null);
                } else if (event instanceof MediaViewerViewModel.Event.ShowRoute) {
                    // The route from the event is handed to the fragment, with null and true for
                    // the other two arguments.
                    mediaViewerFragment.showRoute(((MediaViewerViewModel.Event.ShowRoute) event).route, null, true);
                } else if (event instanceof MediaViewerViewModel.Event.Clap) {
                    MediaViewerViewModel.Event.Clap clap = (MediaViewerViewModel.Event.Clap) event;
                    int claps = clap.clapCount;
                    long trailId = clap.trailId;
                    long photoId = clap.photoId;
                    Long waypointId = clap.waypointId;
                    // A clap event opens a child list fragment. Its clap count, trail id, photo id
                    // and waypoint id travel as Bundle arguments under the "args" keys.
                    GalvaNexListFragment galvaNexListFragment = new GalvaNexListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("argsClaps", claps);
                    bundle.putLong("argsTrailId", trailId);
                    bundle.putLong("argsPhotoId", photoId);
                    // Bundle longs cannot hold null, so a missing waypoint is stored as -1. For
                    // example, a clap on a photo with no waypoint gives argsWaypointId = -1.
                    long waypointIdArg = -1;
                    if (waypointId != null) {
                        waypointIdArg = waypointId.longValue();
                    }
                    bundle.putLong("argsWaypointId", waypointIdArg);
                    galvaNexListFragment.setArguments(bundle);
                    // The list is pushed as a child of the media viewer rather than started as a
                    // new screen.
                    mediaViewerFragment.pushChildFragment(galvaNexListFragment, true, true);
                }
                return;
            }
            case 6: {
                TalteDexActivity talteDexActivity = (TalteDexActivity) this.target;
                UserDb userDb = (UserDb) obj;
                // Removes the delivered user from the adapter. The adapter is required to exist,
                // or NullPointerException is thrown before any change.
                TalteDexAdapter adapter = talteDexActivity.getAdapter();
                Objects.requireNonNull(adapter);
                Iterator it = adapter.items.iterator();
                int index = 0;
                // Linear search for the first UserItem2 whose user id equals the delivered id.
                // With items [UserItem2 id 5, UserItem2 id 9] and user 9, the loop breaks with
                // index 1. If no item matches, index ends as -1.
                while (true) {
                    if (!it.hasNext()) {
                        index = -1;
                        break;
                    }
                    TalteDexAdapter.ListItem listItem = (TalteDexAdapter.ListItem) it.next();
                    if (listItem instanceof TalteDexAdapter.ListItem.UserItem2
                            && ((TalteDexAdapter.ListItem.UserItem2) listItem).getUser().getId() == userDb.getId()) {
                        break;
                    }
                    index++;
                }
                // A user not in the list changes nothing and triggers no refresh.
                if (index >= 0) {
                    adapter.items.remove(index);
                    List arrayList = adapter.items;
                    // true when no muted user is left in the list
                    boolean noUsersLeft = true;
                    // When the list is empty after removal, the scan is skipped and noUsersLeft
                    // stays true.
                    if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            if (((TalteDexAdapter.ListItem) it2.next()) instanceof TalteDexAdapter.ListItem.UserItem2) {
                                noUsersLeft = false;
                                break;
                            }
                        }
                    }
                    // When the last user is gone, the list is rebuilt as a single EmptyItem and
                    // fully refreshed. Otherwise only the removed row is animated. This is
                    // consistent because the item was removed at that same index just above.
                    if (noUsersLeft) {
                        adapter.items.clear();
                        adapter.items.add(TalteDexAdapter.ListItem.EmptyItem.INSTANCE);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemRemoved(index);
                    }
                }
                return;
            }
            case 7: {
                UserViewModel userViewModel = (UserViewModel) this.target;
                UserDb userDb = (UserDb) obj;
                // Forwards the user to the view model's userSource relay.
                userViewModel.userSource.accept(userDb);
                return;
            }
            case 8: {
                NavigationAlertsSettingsActivity navigationAlertsSettingsActivity = (NavigationAlertsSettingsActivity) this.target;
                // obj is a pair: first, a list of (setting, Boolean) pairs; second, the distance
                // threshold.
                kotlin.Pair valuePair = (kotlin.Pair) obj;
                List list = (List) valuePair.getFirst();
                DistanceThreshold distanceThreshold = (DistanceThreshold) valuePair.getSecond();
                NavigationAlertsAdapter navigationAlertsAdapter = navigationAlertsSettingsActivity.getAdapter();
                Objects.requireNonNull(navigationAlertsAdapter);
                // Both adapter fields are replaced before enabled is computed and the full refresh
                // is requested.
                navigationAlertsAdapter.settings = list;
                navigationAlertsAdapter.volume = distanceThreshold;
                Object allAlerts = null;
                // Finds the ALL_ALERTS entry. Enum constants are unique, so comparing references
                // is enough.
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    Object next = it3.next();
                    if (((kotlin.Pair) next).getFirst() == NavigationAlertSetting.ALL_ALERTS) {
                        allAlerts = next;
                        break;
                    }
                }
                kotlin.Pair valuePair2 = (kotlin.Pair) allAlerts;
                // With no ALL_ALERTS entry the adapter counts as enabled. Otherwise the entry's
                // Boolean decides, so (ALL_ALERTS, false) disables it.
                navigationAlertsAdapter.enabled = valuePair2 != null ? ((Boolean) valuePair2.getSecond()).booleanValue() : true;
                navigationAlertsAdapter.notifyDataSetChanged();
                return;
            }
            case 9: {
                NotificationSettingsActivity notificationSettingsActivity = (NotificationSettingsActivity) this.target;
                List list2 = (List) obj;
                // Only the last emitted value counts. An empty list gives null, and [true, false]
                // hides the bar.
                Boolean bool = (Boolean) kotlin.collections.CollectionsKt.lastOrNull(list2);
                // A null value changes nothing. true shows the progress bar and
                // disables pull-to-refresh. false hides the bar and enables
                // pull-to-refresh again.
                if (bool != null) {
                    if (bool.booleanValue()) {
                        // Both views are null-checked, so an emission before they exist changes
                        // nothing instead of throwing.
                        View progressBar = notificationSettingsActivity.globalProgressBar;
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        SwipeRefreshLayout swipeRefreshLayout = notificationSettingsActivity.swipeRefreshLayout;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    } else {
                        View progressBar2 = notificationSettingsActivity.globalProgressBar;
                        if (progressBar2 != null) {
                            progressBar2.setVisibility(View.GONE);
                        }
                        SwipeRefreshLayout swipeRefreshLayout2 = notificationSettingsActivity.swipeRefreshLayout;
                        if (swipeRefreshLayout2 != null) {
                            swipeRefreshLayout2.setEnabled(true);
                        }
                    }
                }
                return;
            }
            case 10: {
                BaseLoginActivity baseLoginActivity = (BaseLoginActivity) this.target;
                OAuthLoginViewModel.SignupEvent signupEvent = (OAuthLoginViewModel.SignupEvent) obj;
                // A completed signup passes its signup value to setLoading. A rollback event signs
                // the Google client out only when its flag is true. Any other event is ignored.
                if (signupEvent instanceof OAuthLoginViewModel.SignupEvent.SignupCompleted) {
                    baseLoginActivity.setLoading(((OAuthLoginViewModel.SignupEvent.SignupCompleted) signupEvent).getSignup());
                } else if ((signupEvent instanceof OAuthLoginViewModel.SignupEvent.AuthRollbackNeeded) && ((OAuthLoginViewModel.SignupEvent.AuthRollbackNeeded) signupEvent).getAuthRollbackNeeded()) {
                    GoogleSignInHandler googleSignInHelper = baseLoginActivity.googleSignInHelper;
                    googleSignInHelper.getSignInClient().signOut();
                }
                return;
            }
            case 11: {
                NewTrailNotificationsOnboardingFragment newTrailNotificationsOnboardingFragment = (NewTrailNotificationsOnboardingFragment) this.target;
                Throwable error = (Throwable) obj;
                // Any error closes the onboarding fragment. The error itself is neither shown nor
                // logged here.
                newTrailNotificationsOnboardingFragment.dismiss();
                return;
            }
            case 12: {
                OnboardingViewModel onboardingViewModel = (OnboardingViewModel) this.target;
                Throwable error = (Throwable) obj;
                com.jakewharton.rxrelay2.PublishRelay events = onboardingViewModel.events;
                // The error is wrapped in a Failure keyed by Unit and published on the events
                // relay, where the view model's subscribers receive it.
                events.accept(new LoadResult.Failure<>(kotlin.Unit.INSTANCE, error));
                return;
            }
            case 13: {
                PaywallViewModel paywallViewModel = (PaywallViewModel) this.target;
                CheckoutResult checkoutResult = (CheckoutResult) obj;
                // The checkout result is stored as the paywall configuration. No event is emitted.
                paywallViewModel.config = checkoutResult;
                return;
            }
            case 14: {
                PurchasesActivity purchasesActivity = (PurchasesActivity) this.target;
                UserPurchases userPurchases = (UserPurchases) obj;
                RecyclerView recyclerView = purchasesActivity.recyclerView;
                // Every emission builds a new adapter and replaces the previous one. Its three
                // click handlers are each bound to this activity.
                PurchasesAdapter purchasesAdapter = new PurchasesAdapter(userPurchases);
                purchasesAdapter.setOnManageClick(new ShowMessageHandler(purchasesActivity));
                purchasesAdapter.setOnChangePeriodClick(new OpenPaywallTrialAction(purchasesActivity));
                purchasesAdapter.setOnUpgradeClick(new OpenPaywallAction(purchasesActivity));
                recyclerView.setAdapter(purchasesAdapter);
                return;
            }
            case 15: {
                ReportUserGeneratedContentViewModel reportUserGeneratedContentViewModel = (ReportUserGeneratedContentViewModel) this.target;
                Throwable error = (Throwable) obj;
                logging.ErrorLogger exceptionLogger = reportUserGeneratedContentViewModel.getExceptionLogger();
                ReportAction reportAction = reportUserGeneratedContentViewModel.getContentType();
                Long contentId = reportUserGeneratedContentViewModel.getContentId();
                // The failure is logged with the report type and content id, with null in the
                // third slot. A Failure state is then pushed to a BehaviorRelay, which also
                // replays it to later subscribers.
                exceptionLogger.log(new ReportUserGeneratedContentViewModel.ReportUserGeneratedContentFailure(reportAction, contentId, null, error));
                com.jakewharton.rxrelay2.BehaviorRelay<ViewState> pendingEvents = reportUserGeneratedContentViewModel.getPendingEvents();
                pendingEvents.accept(new ViewState.Failure(error));
                return;
            }
            case 16: {
                TrailViewModel trailViewModel = (TrailViewModel) this.target;
                Throwable error = (Throwable) obj;
                // Forwards the error to the trail view model's error relay unchanged.
                trailViewModel.getErrors().accept(error);
                return;
            }
            case 17: {
                TrailDetailViewModel trailDetailViewModel = (TrailDetailViewModel) this.target;
                EmailMessage emailMessage = (EmailMessage) obj;
                com.jakewharton.rxrelay2.PublishRelay<EmailAction> eventFlow = trailDetailViewModel.getEventFlow();
                // The message is wrapped as a SendEmail action so the screen observing eventFlow
                // can send it.
                eventFlow.accept(new EmailAction.SendEmail(emailMessage));
                return;
            }
            case 18: {
                UserListViewModel userListViewModel = (UserListViewModel) this.target;
                pages.Page userListPage = (pages.Page) obj;
                com.jakewharton.rxrelay2.PublishRelay states = userListViewModel.getStates();
                // A Cached state is published before the page, so observers see that state ahead
                // of the mapped items.
                states.accept(new LoadResult.Cached<>(kotlin.Unit.INSTANCE));
                com.jakewharton.rxrelay2.PublishRelay pages = userListViewModel.getPages();
                UserListItemFactory userListItemFactory = new UserListItemFactory(userListViewModel);
                // The page's offset and limit are copied unchanged. Only the items are converted,
                // each UserDb going through a factory bound to this view model.
                int offset = userListPage.getOffset();
                int total = userListPage.getLimit();
                Iterable results = userListPage.getItems();
                // collectionSizeOrDefault uses the real size for collections and 10 as a capacity
                // hint for any other Iterable.
                ArrayList items = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(results, 10));
                for (Object result : results) {
                    items.add(userListItemFactory.invoke((UserDb) result));
                }
                pages.accept(new pages.Page<>(offset, total, items));
                return;
            }
            case 19: {
                logging.ErrorLogger errorLogger = (logging.ErrorLogger) this.target;
                Throwable error = (Throwable) obj;
                // Passes the error straight to the logger.
                errorLogger.log(error);
                return;
            }
            case 20: {
                OtherUserDetailViewModel otherUserDetailViewModel = (OtherUserDetailViewModel) this.target;
                UserDb userDb2 = (UserDb) obj;
                // Wraps the user in a UserDetail before applying it to the view model.
                otherUserDetailViewModel.applyUserDetail(new UserDetail(userDb2));
                return;
            }
            case 21: {
                UserDetailViewModel userDetailViewModel = (UserDetailViewModel) this.target;
                LoggedUserDb loggedUserDb = (LoggedUserDb) obj;
                // Three outcomes. A user without premium gets Back. A premium user with 25 or more
                // own favorite lists gets Dismiss; for example 25 gives Dismiss, while 24 gives
                // Loading. Everyone else gets Loading.
                if (!loggedUserDb.hasPremiumFeatures()) {
                    userDetailViewModel.getInputSubject().onNext(UserDetailViewModel.UserDetailEvent.Back.INSTANCE);
                } else if (loggedUserDb.totalOwnFavoriteLists() >= 25) {
                    userDetailViewModel.getInputSubject().onNext(UserDetailViewModel.UserDetailEvent.Dismiss.INSTANCE);
                } else {
                    userDetailViewModel.getInputSubject().onNext(UserDetailViewModel.UserDetailEvent.Loading.INSTANCE);
                }
                return;
            }
            case 22: {
                WaypointDetailFragment waypointDetailFragment = (WaypointDetailFragment) this.target;
                Throwable error = (Throwable) obj;
                Objects.requireNonNull(waypointDetailFragment);
                // Only a missing waypoint closes the host activity. Any other error leaves the
                // screen open.
                if (error instanceof WaypointDetailViewModel.WaypointNotFoundException) {
                    waypointDetailFragment.finishHostActivity();
                }
                return;
            }
            case 23: {
                LocationRecorder locationRecorder = (LocationRecorder) this.target;
                Location location = (Location) obj;
                // Each location is handed to the recorder as it arrives.
                locationRecorder.processLocation(location);
                return;
            }
            case 24: {
                LiveInfoRepository liveInfoRepository = (LiveInfoRepository) this.target;
                Long l3 = (Long) obj;
                Objects.requireNonNull(liveInfoRepository);
                // Any exception thrown while building or subscribing is caught by the outer
                // handler and logged through the lazily created logger.
                try {
                    io.reactivex.Observable observable = null;
                    Realm realm = liveInfoRepository.recording.getRealm();
                    // The recording's open Realm is used as is and not closed here. Without one,
                    // the default instance is opened only to build the request and is closed in
                    // finally.
                    if (realm != null) {
                        observable = LiveSyncProvider.buildLiveMoveRequest(false, realm, new LiveMoveProvider());
                    } else {
                        Realm defaultInstance = Realm.getDefaultInstance();
                        try {
                            observable = LiveSyncProvider.buildLiveMoveRequest(false, defaultInstance, new LiveMoveProvider());
                        } catch (Exception e) {
                            AndroidUtils.reportException(e, true);
                        } finally {
                            defaultInstance.close();
                        }
                    }
                    // Values and errors go to two dispatchers bound to the same repository.
                    // Completion and subscription use RxJava's no-op callbacks.
                    observable.subscribe(new ListenerDispatcher(liveInfoRepository, 12), new ConsumerDispatcher(liveInfoRepository, 19), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                } catch (Exception e2) {
                    liveInfoRepository.trailsLazy.getValue().log(e2);
                }
                return;
            }
            case 25: {
                RecordingManager recordingManager = (RecordingManager) this.target;
                Throwable error = (Throwable) obj;
                // The error is wrapped with a fixed message so the log shows where it arose. The
                // original error stays as the cause.
                recordingManager.getErrorReporter().log(new RuntimeException("Error on recording message received", error));
                return;
            }
            case 26: {
                DemCalibrator demCalibrator = (DemCalibrator) this.target;
                Double altitude = (Double) obj;
                Objects.requireNonNull(demCalibrator);
                // Every delivery is logged, including a null altitude, before any state check.
                demCalibrator.logEvent("altitudeReceived," + altitude);
                // The atomic swap lets only the first altitude after a start pass. Later ones are
                // ignored until started is set back to true.
                if (demCalibrator.started.compareAndSet(true, false)) {
                    CalibratorBase.CalibrationState calibrationState = demCalibrator.state;
                    // In any other calibration state the value is dropped, but started has already
                    // been reset.
                    if (calibrationState == CalibratorBase.CalibrationState.CALIBRATING || calibrationState == CalibratorBase.CalibrationState.UNABLE_TO_CALIBRATE) {
                        // A non-null altitude becomes the sea-level value and completes
                        // calibration. A null altitude counts as a failure.
                        if (altitude != null) {
                            demCalibrator.seaLevelAltitude = altitude;
                            demCalibrator.onSuccess();
                        } else {
                            demCalibrator.onFailure();
                        }
                    }
                }
                return;
            }
            case 27: {
                LocationCheckerFactory locationCheckerFactory = (LocationCheckerFactory) this.target;
                Throwable error = (Throwable) obj;
                // Logs through the logger provided by the factory.
                logging.ErrorLogger exceptionLogger2 = locationCheckerFactory.exceptionLogger();
                exceptionLogger2.log(error);
                return;
            }
            case 28:
                ((TaggedBillingLogger) this.target).log((Throwable) obj);
                return;
            // Any id not matched above lands here. The error's details are not forwarded; only a
            // connection-failed code is sent, with null as the second argument.
            default: {
                ConnectionHandler connectionHandler = (ConnectionHandler) this.target;
                Throwable error = (Throwable) obj;
                connectionHandler.messenger.sendError(ConnectionHandler.ConnectionError.ERR_CONNECTION_FAILED, null);
                return;
            }
        }
    }

    /**
     * Mapping entry point for RxJava Function. Ids 1 and 11 have no case, so they also reach the
     * default branch, which expects a SettingsLocationChecker.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.callbackId) {
            case 0: {
                com.google.android.datatransport.runtime.time.Clock wallClock = (com.google.android.datatransport.runtime.time.Clock) this.target;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // Fails before any SQL runs if the clock is null.
                Objects.requireNonNull(wallClock);
                // Every dropped-event row is deleted. Then last_metrics_upload_ms is set to the
                // clock's time, and null is returned.
                database.compileStatement("DELETE FROM log_event_dropped").execute();
                database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + wallClock.getTime())
                        .execute();
                return null;
            }
            case 2: {
                // The target must be a UserListSimpleSearch, but only its PageSearch paging values
                // are read.
                PageSearch search = (UserListSimpleSearch) this.target;
                UserListResponse response = (UserListResponse) obj;
                // A short page means the end was reached, so the total is known
                if (response.users.size() < search.getNumResults()) {
                    // Example: firstResult 40, numResults 20 and 7 users returned gives count 47.
                    // A full page keeps the server's count.
                    int firstResult = search.getFirstResult();
                    response.count = response.users.size() + firstResult;
                }
                return response;
            }
            case 3: {
                // Builds RemoteNotificationSettings from the server's per-channel maps. Events are
                // added in enum order. The clap event is included only when the CLAPS flag is on.
                NotificationSettingsService repository = (NotificationSettingsService) this.target;
                UserNotificationSettings settings = (UserNotificationSettings) obj;
                ArrayList<NotificationSetting> list = new ArrayList<>();
                for (NotificationEvent event : NotificationEvent.values()) {
                    if (NotificationEvent.TRAIL_OR_PHOTO_CLAPPED != event || FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) {
                        kotlin.Pair pair;
                        switch (event) {
                            case NEW_FOLLOWER: {
                                // Each event reads its own map, using the "push" and "email" keys.
                                Object push = settings.getUserFollowedYou().get("push");
                                Object email = settings.getUserFollowedYou().get("email");
                                pair = new kotlin.Pair<>(push, email);
                                break;
                            }
                            case TRAIL_COMMENTED_OR_REVIEWED: {
                                Object push = settings.getTrailCommentedOrReviewed().get("push");
                                Object email = settings.getTrailCommentedOrReviewed().get("email");
                                pair = new kotlin.Pair<>(push, email);
                                break;
                            }
                            case TRAIL_UPLOADED: {
                                Object push = settings.getTrailAdded().get("push");
                                Object email = settings.getTrailAdded().get("email");
                                pair = new kotlin.Pair<>(push, email);
                                break;
                            }
                            case ASK_FOR_REVIEW: {
                                Object push = settings.getTrailSuggestReview().get("push");
                                Object email = settings.getTrailSuggestReview().get("email");
                                pair = new kotlin.Pair<>(push, email);
                                break;
                            }
                            case TRAIL_OR_PHOTO_CLAPPED: {
                                Object push = settings.getClapReceived().get("push");
                                Object email = settings.getClapReceived().get("email");
                                pair = new kotlin.Pair<>(push, email);
                                break;
                            }
                            case TRAILS_FROM_FOLLOWING: {
                                // Only this event defaults a missing push value to false. For the
                                // others, both keys must be present, because unboxing a null
                                // Boolean below throws NullPointerException.
                                Boolean push = settings.getTrailsFromFollowingUsers().get("push");
                                Boolean pushEnabled = push != null ? push.booleanValue() : false;
                                Object email = settings.getTrailsFromFollowingUsers().get("email");
                                pair = new kotlin.Pair<>(pushEnabled, email);
                                break;
                            }
                            default:
                                // Throws for any NotificationEvent constant without a branch here.
                                throw new NoWhenBranchMatchedException();
                        }
                        boolean pushValue = (Boolean) pair.getFirst();
                        boolean emailValue = (Boolean) pair.getSecond();
                        list.add(new NotificationSetting(event, pushValue, emailValue));
                    }
                }
                RemoteNotificationSettings remoteSettings;
                // With CLAPS on, one email-only setting is built per AdditionalNotificationEvent.
                // With CLAPS off, that list is passed as null. Both paths default a missing
                // TalteDex count to 0.
                if (FeatureFlags.isFeatureEnabled(AppFeature.CLAPS)) {
                    ArrayList<EmailOnlyNotificationSetting> emailOnlySettings = new ArrayList<>();
                    for (AdditionalNotificationEvent additionalEvent : AdditionalNotificationEvent.values()) {
                        boolean emailValue;
                        switch (additionalEvent) {
                            case COMPANION_ADDED:
                                // Unboxed straight into a boolean, so a missing "email" key throws
                                // NullPointerException.
                                emailValue = settings.getCompanionAdded().get("email");
                                break;
                            case NEARBY_TRAILS:
                                emailValue = settings.getTrailsNearby().get("email");
                                break;
                            case VELDANIX_NEWS:
                                emailValue = settings.getVeldanixNews().get("email");
                                break;
                            default:
                                throw new NoWhenBranchMatchedException();
                        }
                        emailOnlySettings.add(new EmailOnlyNotificationSetting(additionalEvent, emailValue));
                    }
                    Long muteNotificationsUntilMillis = settings.getMuteNotificationsUntilMillis();
                    Integer countTalteDex = settings.getCountTalteDex();
                    int talteDex = countTalteDex != null ? countTalteDex.intValue() : 0;
                    remoteSettings = new RemoteNotificationSettings(muteNotificationsUntilMillis, list, emailOnlySettings, talteDex);
                } else {
                    Long muteNotificationsUntilMillis = settings.getMuteNotificationsUntilMillis();
                    Integer countTalteDex = settings.getCountTalteDex();
                    int talteDex = countTalteDex != null ? countTalteDex.intValue() : 0;
                    remoteSettings = new RemoteNotificationSettings(muteNotificationsUntilMillis, list, null, talteDex);
                }
                return remoteSettings;
            }
            case 4: {
                // Turns a create-trail response into a NewTrail: the id as an int, the pretty URL,
                // and one NewEntity per waypoint id in response order.
                TrailRequestHelper trailRequestHelper = (TrailRequestHelper) this.target;
                CreateTrailResponse response = (CreateTrailResponse) obj;
                Objects.requireNonNull(trailRequestHelper);
                Number trailId = response.getId();
                // intValue keeps only the low 32 bits of an id that does not fit in an int.
                int intValue = trailId.intValue();
                String prettyUrl = response.getPrettyUrl();
                Iterable waypointsIds = response.waypointsIds;
                ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(waypointsIds, 10));
                for (CreateResponse createResponse : (Iterable<CreateResponse>) waypointsIds) {
                    Number waypointId = createResponse.getId();
                    list.add(new NewEntity(waypointId.intValue()));
                }
                return new NewTrail(intValue, prettyUrl, list);
            }
            case 5: {
                FavoriteListMapper mapper = (FavoriteListMapper) this.target;
                FavoriteListItem item = (FavoriteListItem) obj;
                // Mapping is fully delegated to the mapper.
                return mapper.map(item);
            }
            case 6: {
                UserRepository2 userRepository = (UserRepository2) this.target;
                UserCardListResponse response = (UserCardListResponse) obj;
                // Each card is converted by the repository's mapper. The server's total count is
                // kept alongside the converted list.
                Iterable users = response.users;
                ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(users, 10));
                for (UserCard card : (Iterable<UserCard>) users) {
                    UserMapper mapper = userRepository.userMapper;
                    list.add(mapper.toUserDb(card));
                }
                int count = response.count;
                return new ApiPage<>(list, count);
            }
            case 7: {
                android.content.SharedPreferences prefs = (android.content.SharedPreferences) this.target;
                // Example: a billing failure with the stored purchase 5 minutes old (300000 ms)
                // yields the stored flag, false if unset. At 11 minutes, or with no timestamp
                // (default 0), the error is re-emitted. Errors of any other type are always
                // re-emitted.
                Throwable throwable = (Throwable) obj;
                // On billing failures, trust a premium purchase stored less than 10 minutes ago
                return throwable instanceof BillingTaskFailureException && System.currentTimeMillis()
                        - prefs.getLong("billing_prefs_has_purchased_premium_timestamp", 0L) <= 600000L
                        ? io.reactivex.Single.just(Boolean.valueOf(prefs.getBoolean("billing_prefs_has_purchased_premium", false)))
                        : io.reactivex.Single.error(throwable);
            }
            case 8: {
                // A blocked user's detail is returned untouched. Otherwise the favorite lists are
                // synced, the user is saved, and the detail is rebuilt around the saved instance.
                UserRepository userRepository = (UserRepository) this.target;
                UserDetail detail = (UserDetail) obj;
                if (!detail.isUserBlocked()) {
                    UserDb userDb = detail.requireUser();
                    RealmList<TrailListDb> favoriteLists = userDb.getFavoriteLists();
                    // A null favorites list skips only the sync. The user is still saved.
                    if (favoriteLists != null) {
                        Realm defaultInstance = Realm.getDefaultInstance();
                        try {
                            AppUtils.executeTransaction(defaultInstance, new SyncFavoriteLists(favoriteLists, defaultInstance, false));
                        } catch (Exception e) {
                            // A sync failure is reported but not rethrown, so saving still runs
                            // and the default Realm is still closed.
                            AndroidUtils.reportException(e, true);
                        } finally {
                            defaultInstance.close();
                        }
                    }
                    UserDb savedUser = userRepository.getUserDAO().saveUser(userDb);
                    // The DAO's returned instance is wrapped, not the incoming one.
                    detail = new UserDetail(savedUser);
                }
                return detail;
            }
            case 9: {
                // Adjusts the list definition using the optional current location, then chooses
                // which observable to return.
                TrailsListDataSource trailsListDataSource = (TrailsListDataSource) this.target;
                Optional optional = (Optional) obj;
                TrailListDefinition definition = trailsListDataSource.trailListDefinition;
                GeoPoint location = (GeoPoint) optional.orElse(null);
                // For near-me lists, a known location becomes the initial point. Without one, the
                // definition keeps its previous point.
                if (definition.nearMe) {
                    if (location != null) {
                        definition.setInitialPoint(new WlSearchLocation(location));
                    }
                } else if (definition.simulateNearestOrder) {
                    // && binds tighter than ||, so a point counts as a filter only in a
                    // non-worldwide search. A bbox, any activity, text, a trail id or a country
                    // code each count on their own.
                    boolean hasFilters = !definition.isWorldwideSearch() && definition.getInitialPoint() != null || definition.getBbox() != null
                            || AppUtils.getActivityCount(definition) != 0 || !TextUtils.isEmpty(definition.getText())
                            || definition.getTrailId() != null || !TextUtils.isEmpty(definition.getCountryCode());
                    // With no filters, the search becomes worldwide, seeded with the location if
                    // one is known. A filtered worldwide search with no activities drops its
                    // initial point instead.
                    if (!hasFilters) {
                        if (location != null) {
                            definition.setInitialPoint(new WlSearchLocation(location));
                        }
                        definition.setWorldwideSearch(true);
                    } else if (definition.isWorldwideSearch() && AppUtils.getActivityCount(definition) == 0) {
                        definition.setInitialPoint(null);
                    }
                }
                // Runs after the branches above for every definition: selecting any activity
                // always forces a non-worldwide search.
                if (AppUtils.getActivityCount(definition) > 0) {
                    definition.setWorldwideSearch(false);
                }
                // needsLocation is checked on the adjusted definition. A definition still lacking
                // a location gets an error observable instead of a request.
                return trailsListDataSource.trailListDefinition.needsLocation()
                        ? io.reactivex.Observable.error(new TrailsListDataSource.LocationUnavailableException())
                        : trailsListDataSource.buildTrailListObservable();
            }
            case 10: {
                TrailListSource.TrailListSourceImpl loader = (TrailListSource.TrailListSourceImpl) this.target;
                List list = (List) obj;
                // Hands the list to the repository and returns whatever it produces.
                return loader.getUserRepository().updateFavoriteLists(list);
            }
            case 12: {
                UserReader.AbstractUserReader loader = (UserReader.AbstractUserReader) this.target;
                Long loggedUserId = (Long) obj;
                // Fetches the logged user by id through the loader's repository.
                return loader.getUserRepository().fetchUser(loggedUserId);
            }
            default: {
                SettingsLocationChecker settingsLocationChecker = (SettingsLocationChecker) this.target;
                Throwable throwable = (Throwable) obj;
                userfollow.UserTaskRunnable action = new userfollow.UserTaskRunnable(throwable, settingsLocationChecker, 2);
                // Completable.fromAction defers the action until something subscribes. The
                // returned request wraps that Completable with false as its first argument.
                io.reactivex.Completable completable = io.reactivex.Completable.fromAction(action);
                return new SettingsLocationChecker.ResumableLocationEnableRequest(false, completable);
            }
        }
    }

    /**
     * Clears the presenter's pending request, then has the controller check and ask for
     * permissions again.
     */
    @Override
    public void onRationale(PermissionsController controller, Map map) {
        QrScanPresenter qrScanPresenter = (QrScanPresenter) this.target;
        qrScanPresenter.pendingRequest = null;
        controller.checkAndAskPermissions();
    }

    @Override
    public void onQrScanned(ActivityItem result, boolean allowOnlyUserCodes) {
        // The scan goes to the presenter's result handler, which picks the screen by this
        // callbackId: 18 is the location search, any other id the mates picker.
        QrScanPresenter presenter = this.callbackId == 18
                ? ((SearchLocationForTraillistActivity) this.target).dropdownController
                : ((SelectMatesActivity) this.target).qrShareHelper;
        // A new SwitchedCallback is built for each scan and passes the result on to the chosen
        // presenter.
        new SwitchedCallback(presenter, 0).onActivityResult(result);
    }

    /**
     * Combines the optional logged user with the own and saved trail counts. An empty Optional, or
     * a user that is no longer valid, yields an empty Optional. Otherwise LoggedUserMapper maps
     * the user with both counts.
     */
    @Override
    public Object apply(Object obj, Object obj2, Object obj3) {
        SelfUserDetailViewModel selfUserDetailViewModel = (SelfUserDetailViewModel) this.target;
        Optional optional = (Optional) obj;
        Integer ownTrailsCounter = (Integer) obj2;
        Integer savedTrailsCount = (Integer) obj3;
        return optional.filter((Predicate<LoggedUserDb>) loggedUser -> loggedUser.isValid())
                .map(new LoggedUserMapper(selfUserDetailViewModel, ownTrailsCounter, savedTrailsCount));
    }

    /**
     * Id 17 continues a camera request held by the avatar screen. Any other id treats the target
     * as a map fragment whose location permission was granted.
     */
    @Override
    public void onResult(Map map) {
        switch (this.callbackId) {
            case 17: {
                // cameraRequest is declared as the interface but cast to this class to reach
                // openCamera, so it must be a CallbackDispatcher whose target is an AvatarChanger.
                // A null request does nothing.
                AvatarChanger.PermissionCallback gateAction = ((BigAvatarActivity) this.target).cameraRequest;
                if (gateAction != null) {
                    ((CallbackDispatcher) gateAction).openCamera();
                }
                return;
            }
            default: {
                MapViewFragment mapViewFragment = (MapViewFragment) this.target;
                Objects.requireNonNull(mapViewFragment);
                // Location updates restart only while a recording runs. The fragment's permission
                // hook is called in every case.
                if (RecordingManager.getInstance().isRecording()) {
                    Context context = mapViewFragment.requireContext();
                    LocationService.startRecordingUpdates(context);
                }
                mapViewFragment.onLocationPermissionGranted();
                return;
            }
        }
    }

    /**
     * Reads no id, so it works only on an instance whose target is an AvatarChanger. It launches
     * TakePhotoActivity for result with request code 1.
     */
    public void openCamera() {
        AvatarChanger avatarChanger = (AvatarChanger) this.target;
        Intent intent = TakePhotoActivity.newIntent(avatarChanger.getActivity());
        avatarChanger.getActivityLauncher().startActivityForResult2(intent, 1);
    }

    /**
     * Serves both Runnable and RxJava Action. Any id other than 0, 1 or 2 treats the target as
     * MainActivity.
     */
    @Override
    public void run() {
        switch (this.callbackId) {
            case 0: {
                OtherUserDetailViewModel otherUserDetailViewModel = (OtherUserDetailViewModel) this.target;
                // Logs the user out through the view model.
                otherUserDetailViewModel.logout();
                return;
            }
            case 1: {
                SaveTrailViewModel saveTrailViewModel = (SaveTrailViewModel) this.target;
                // The save state is read twice, once for privacy and once for the draft flag. Both
                // values go into a single TrailPrivacyUpdate for the trail.
                SaveTrailViewState state = saveTrailViewModel.saveState.getValue();
                TrailDb.PrivacyLevel privacyLevel = state.getPrivacy();
                SaveTrailViewState state2 = saveTrailViewModel.saveState.getValue();
                boolean enabled = state2.isDraft();
                saveTrailViewModel.navigationSettings.getValue().update(saveTrailViewModel.trail, new TrailPrivacyUpdate(privacyLevel, enabled));
                // A private trail is removed from every favorites list
                if (privacyLevel == TrailDb.PrivacyLevel.PRIVATE) {
                    String uuid = saveTrailViewModel.trail.getUuid();
                    // The trail uuid is read once, and each favorites list is updated with a
                    // TrailRemover for that uuid.
                    for (TrailListDb trailListDb : saveTrailViewModel.wifiSettings.getValue().getTrailListsByType(TrailListDb.Type.favorites)) {
                        saveTrailViewModel.wifiSettings.getValue().updateTrailList(trailListDb, new TrailRemover(uuid));
                    }
                }
                return;
            }
            case 2: {
                AppInitializer appInitializer = (AppInitializer) this.target;
                Context context = appInitializer.context;
                // MapsInitializer.initialize is synchronized on its class, so calls from different
                // threads run one at a time.
                synchronized (com.google.android.gms.maps.MapsInitializer.class) {
                    com.google.android.gms.maps.MapsInitializer.initialize(context);
                }
                return;
            }
            default: {
                MainActivity mainActivity = (MainActivity) this.target;
                Objects.requireNonNull(mainActivity);
                // The task is not run now; it is queued until the activity is resumed.
                mainActivity.runWhenResumed(new MainActivityTask(mainActivity, 0));
                return;
            }
        }
    }

    /**
     * Stores both values without checking them; a mismatched pair fails only when a callback
     * method casts the target.
     */
    public CallbackDispatcher(Object target, int callbackId) {
        this.callbackId = callbackId;
        this.target = target;
    }

    @Override
    public void onClearClicked() {
        // Clearing the search field resets the offline map list.
        OfflineMapsSearchFragment offlineMapsSearchFragment = (OfflineMapsSearchFragment) this.target;
        offlineMapsSearchFragment.resetMapList();
    }

    @Override
    public Object then(Task task) {
        // A report counts as sent only when its task succeeded.
        return Boolean.valueOf(task.isSuccessful());
    }
}
