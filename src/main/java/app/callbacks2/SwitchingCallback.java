/*
 * Bundles many unrelated callbacks into one object: each instance holds a target and an integer
 * kind, and the interface method the caller invokes decides which branch runs. apply, accept,
 * onSuccess and getObservable switch on kind, each with its own numbering, while the remaining
 * interface methods ignore kind and cast target to one fixed type. Every branch casts target, and
 * usually the argument, to the types it expects, so the kind given to the constructor must pair
 * with a target of the matching type or the callback throws a ClassCastException when it fires. No
 * state is kept beyond the two final fields; branches change the target's views, subjects and
 * fields instead. apply kind 12 builds PageResult.Error values, the same result type that accept
 * kind 5 pushes into a paging controller's subject.
 */
package app.callbacks2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.misc.AppInitializer;
import app.misc.AvatarChanger;
import app.misc.OfflineMaps;
import app.misc.OrgImpressionTracker;
import app.misc.ResourceUtils;

import com.google.android.gms.location.LocationResult;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.veldanix.dtomobile.Photo;
import com.veldanix.dtomobile.request.GeocoderLocationSearch;
import com.veldanix.dtomobile.request.TrailData;
import com.veldanix.dtomobile.request.UserCredentials;
import com.veldanix.dtomobile.request.UserSearch;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.BaseDataProvider;
import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailListDb;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;
import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.OAuthLoginDataSource;
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallError;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.sendtogps.FileExporter;
import com.veldanix.wikilocandroid.view.activities.BigAvatarActivity;
import com.veldanix.wikilocandroid.view.activities.EditProfileActivity;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.NewReviewActivity;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;
import com.veldanix.wikilocandroid.view.activities.SignupActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.fragments.OfflineMapsSearchFragment;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

import analytics.events.BillingEvent;
import api.AuthenticatedApiClient;
import api.PlainApiClient;
import app.actions.PagingController;
import app.callbacks4.BaseSearchActivity;
import app.callbacks4.ConfigPresenter;
import app.callbacks5.SwitchedCallback;
import app.clicks.ActivityClickListener;
import app.clicks.UploadsStateDumpErrorSnackbar;
import pages.Page;
import app.events.UploadsViewModel;
import app.favorites2.TrailListViewModel;
import app.http.LoggingInterceptor;
import app.http.TaggedBillingLogger;
import app.location2.FusedLocationProvider;
import app.location3.LocationUseCaseCallback;
import app.notification.NotificationSettings;
import app.notificationsettings.NotificationSettingsAdapter;
import app.recording.GpsLog;
import app.recording.LocationFilter;
import app.recording.LocationRecorder;
import app.recording.RecordingSession;
import app.remote.CreateTrailCall;
import app.remote.LoggedRequestHelper;
import app.remote.PhotoRepository;
import app.remote.TrailRequestHelper;
import app.runnables.ActiveCheck;
import app.sync2.LoggedUserProvider;
import app.sync2.TrailRealmTransaction;
import app.trail.TrailHeaderItem;
import app.valvirel.ValviRelFragment;
import app.ui.MapErrorConsumer;
import app.ui.OfflineMapDetailFragment;
import app.ui.OrgsListFragment;
import app.ui.TrailsListFragment;
import app.user.UserViewModel;
import app.userdetail.UserDetailFragment;
import app.report.ViewState;
import app.viewmodel.BaseViewModel;
import app.favorites.EditFavoriteListDialog;
import export.Event;
import export.ExportAnalyticsEvent;
import export.ExportEvent;
import export.GarminLogViewModel;
import export.SuuntoExporter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import geo.GeoUtils;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.location.LocationCallback;
import logging.ErrorLogger;
import messaging.TopicsSubscriber;
import onboarding.notifications.NewTrailNotificationsOnboardingFragment;
import permissions.PermissionsController;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import transport.RetryPolicy;
import user.block.BlockListener;
import userblock.BlockUserDialog;
import app.blockuser.BlockUserFragment;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

// Shared callback object: kind selects which body runs for the given target.
public final class SwitchingCallback implements EventsDao.Callback, BreadcrumbSource, Continuation, OnSuccessListener, BaseDataProvider.ObservableSupplier, Function, AvatarChanger.PermissionGate, ActiveCheck, PermissionsController.PermissionResultCallback, FragmentResultListener, LocationUseCaseCallback, Consumer {
    /**
     * Branch selector read by apply, accept, onSuccess and getObservable. The same number means
     * different work in each method: for example, 5 writes a trail list to Realm in apply but
     * publishes a page result in accept. A value with no case in a method's switch falls to that
     * method's default branch, which casts target to the default branch's type.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its runtime type has to match the cast of the branch
     * picked by kind. It is the receiver for every side effect, from view updates to subject
     * emissions.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so a kind and target that do not match only fail later,
     * inside the callback.
     */
    public SwitchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Function.apply: maps an input value to a result for a reactive chain, or updates views and
     * returns a string, depending on kind.
     */
    @Override
    public Object apply(Object p0) {
        String name;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kind 0 walks every remaining row of the cursor and marks each referenced event as
            // having hit the retry limit; an empty cursor leads to no updates, and the branch
            // always returns null.
            case 0:
                EventsDao eventsDao = (EventsDao) target;
                Cursor cursor = (Cursor) p0;
                // moveToNext advances from the cursor's current position, so a fresh cursor
                // (before the first row) is read fully, while rows already passed are not
                // revisited.
                while (cursor.moveToNext()) {
                    // Column 0 is read as the integer passed first to updateStatus and column 1 as
                    // the trailing string, so the query that produced the cursor must select them
                    // in that order.
                    int count = cursor.getInt(0);
                    String string = cursor.getString(1);
                    eventsDao.updateStatus(count, RetryPolicy.Status.MAX_RETRIES_REACHED, string);
                }
                return null;
            // Kind 5 writes the trail list inside a Realm transaction and then returns the same
            // instance, so the next step of the chain receives the list only after the write has
            // run.
            case 5:
                Realm realmLocal = ((Realm) target);
                TrailListDb trailList = (TrailListDb) p0;
                // Realm's executeTransaction runs the transaction synchronously on the calling
                // thread and commits it, or cancels it if the transaction throws.
                realmLocal.executeTransaction(new TrailRealmTransaction(trailList, 0));
                return trailList;
            case 7:
                // Kind 7 converts a network Photo into its database model through the repository's
                // mapper; the repository itself is not otherwise touched.
                PhotoRepository photoRepository = ((PhotoRepository) target);
                Photo input = (Photo) p0;
                return photoRepository.getPhotoMapper().toPhotoDb(input);
            // Kind 8 turns trail data into a Single that performs the create-trail request: the
            // request is wrapped by applyPolicy with four fixed flags, its result mapped by a
            // CallbackDispatcher of kind 4, then converted.
            case 8:
                TrailRequestHelper requestHelper = ((TrailRequestHelper) target);
                TrailData trailData = (TrailData) p0;
                io.reactivex.Maybe call = requestHelper.applyPolicy(false, true, false, true, new CreateTrailCall(requestHelper, trailData));
                CallbackDispatcher callbackDispatcher = new CallbackDispatcher(requestHelper, 4);
                io.reactivex.Maybe mappedCall = call.map(callbackDispatcher);
                // In RxJava, toSingle on a Maybe that completes without a value signals a
                // NoSuchElementException, so an empty create-trail result reaches subscribers as
                // an error.
                return mappedCall.toSingle();
            case 10:
                // Kind 10 picks the navigation for the favourite-list flow from an Optional logged
                // user; the Optional may be empty.
                final TrailListViewModel viewModel = ((TrailListViewModel) target);
                Optional optionalLoggedUser = (Optional) p0;
                LoggedUserDb loggedUserDb = (LoggedUserDb) optionalLoggedUser.orElse(null);
                // Premium users who own at least 25 lists get CloseScreen (the max-lists error).
                // Premium users below that, for example at 24 lists, get the new-list dialog for
                // this trail. Missing users and non-premium users get Dismiss (the paywall).
                if (loggedUserDb != null && loggedUserDb.hasPremiumFeatures()) {
                    // get() re-reads the same user that orElse returned; it cannot throw here
                    // because the null check above has already passed.
                    int totalOwnFavoriteLists = ((LoggedUserDb) optionalLoggedUser.get()).totalOwnFavoriteLists();
                    return 25 <= totalOwnFavoriteLists ? new TrailListViewModel.ListNavigation.CloseScreen() : new TrailListViewModel.ListNavigation.OpenTrailListById(viewModel.getTrailListId());
                }
                return new TrailListViewModel.ListNavigation.Dismiss();
            case 12:
                // Kind 12 wraps a throwable together with the page it belongs to, so a failed load
                // travels on as a value instead of ending the stream.
                PagingController.IndexedPage indexedPage = (PagingController.IndexedPage) target;
                Throwable pageError = (Throwable) p0;
                return new PagingController.PageResult.Error(indexedPage, pageError);
            case 13:
                // Kind 13 delegates to the static loginWithApi of the data source held in target,
                // passing the credentials from the stream.
                return OAuthLoginDataSource.Default.loginWithApi((OAuthLoginDataSource.Default) target, (UserCredentials) p0);
            case 15:
                // Kind 15 uses target itself as the first-open flag; the input value is ignored.
                Boolean isFirstOpen = (Boolean) target;
                return new AppInitializer.InitializationInfo(isFirstOpen);
            default:
                // Every kind without a case above, such as 1, 3, 9 or any value above 15, lands
                // here and treats target as the save-trail screen and the input as its waypoint
                // list.
                SaveTrailActivity saveTrailActivity = ((SaveTrailActivity) target);
                RealmList waypoints = (RealmList) p0;
                // A list that is invalid in Realm is treated like an empty one. The count is
                // returned as a string, "0" when hidden.
                if (waypoints.isValid() && waypoints.size() != 0) {
                    // The waypoint layout and the spWaypoints2 view are always shown or hidden
                    // together so the two stay in step.
                    saveTrailActivity.waypointsLayout.setVisibility(View.VISIBLE);
                    saveTrailActivity.findViewById(R.id.spWaypoints2).setVisibility(View.VISIBLE);
                    // Builds the string through concatenation, so a list of 3 waypoints yields
                    // "3".
                    name = "" + waypoints.size();
                } else {
                    saveTrailActivity.waypointsLayout.setVisibility(View.GONE);
                    saveTrailActivity.findViewById(R.id.spWaypoints2).setVisibility(View.GONE);
                    name = "0";
                }
                return name;
        }
    }

    /**
     * Consumer.accept: handles one emitted value or error for the target, usually by updating UI
     * or publishing to a subject; no branch returns a value.
     */
    @Override
    public void accept(Object p0) {
        int kind = this.kind;
        // -1: motion stopped, 1: motion started, 0: no change
        int motionChange = 0;
        Object target = this.target;
        switch (kind) {
            // Kind 0 passes the throwable unchanged to the billing logger.
            case 0:
                BillingLogger billingLogger = ((BillingLogger) target);
                Throwable error = (Throwable) p0;
                billingLogger.logError(error);
                return;
            case 1:
                // Kind 1 forwards the total trail count to the fragment owned by the data source,
                // always with false as the second argument.
                TrailsListDataSource dataSource = ((TrailsListDataSource) target);
                Integer totalTrailsCounter = (Integer) p0;
                TrailsListFragment trailsListFragment = dataSource.fragment;
                trailsListFragment.updateResultsView(totalTrailsCounter, false);
                return;
            case 2:
                // Kind 2 hides the progress indicator before showing the error snackbar, so the
                // spinner does not stay on screen behind the message.
                VeldanixLabsActivity labsActivity = ((VeldanixLabsActivity) target);
                Throwable labsError = (Throwable) p0;
                labsActivity.dismissProgress();
                labsError.getMessage();
                UploadsStateDumpErrorSnackbar uploadsStateDumpErrorSnackbar = UploadsStateDumpErrorSnackbar.INSTANCE;
                app.snackbar.ErrorLogger.showError(labsError, labsActivity, 0, uploadsStateDumpErrorSnackbar);
                return;
            // Kind 3 ignores the emitted value; any emission switches the view model into its
            // loading state.
            case 3:
                ((BaseViewModel) target).setLoading(true);
                return;
            case 4:
                // Kind 4 configures the list dialog: true means an existing list is edited and
                // false means a new one is created. Each view field is checked before use and
                // throws UninitializedPropertyAccessException if it has not been bound yet, so
                // this must run after the dialog's views are set up.
                EditFavoriteListDialog listEditDialog = (EditFavoriteListDialog) target;
                Boolean isEditing = (Boolean) p0;
                // Only when creating a list, the name field takes focus and the dialog window's
                // soft input mode is set; a missing dialog or window just skips the mode step.
                if (!isEditing) {
                    View listNameView = listEditDialog.txtListName;
                    if (listNameView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtListName");
                        throw null;
                    }
                    listNameView.requestFocus();
                    Dialog dialog = listEditDialog.getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setSoftInputMode(4);
                        }
                    }
                }
                // The same flag is tested again to set the texts: creating shows the new-list
                // title and create action with delete hidden, editing shows the edit title and
                // update action with delete visible.
                if (!isEditing) {
                    TextView titleView = listEditDialog.txtTitle;
                    if (titleView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
                        throw null;
                    }
                    titleView.setText(R.string.editCreateList_newList);
                    TextView acceptButton = listEditDialog.btAccept;
                    if (acceptButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btAccept");
                        throw null;
                    }
                    acceptButton.setText(R.string.editCreateList_actionCreate);
                    View deleteButton = listEditDialog.btDelete;
                    if (deleteButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btDelete");
                        throw null;
                    }
                    deleteButton.setVisibility(View.GONE);
                } else {
                    TextView titleView = listEditDialog.txtTitle;
                    if (titleView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
                        throw null;
                    }
                    titleView.setText(R.string.editCreateList_editList);
                    TextView acceptButton = listEditDialog.btAccept;
                    if (acceptButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btAccept");
                        throw null;
                    }
                    acceptButton.setText(R.string.editCreateList_editList_update);
                    View deleteButton = listEditDialog.btDelete;
                    if (deleteButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btDelete");
                        throw null;
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                }
                return;
            case 5:
                // Kind 5 publishes each page result, success or error, on the controller's page
                // subject so its subscribers see pages in arrival order.
                final PagingController pagingController = ((PagingController) target);
                final PagingController.PageResult output = (PagingController.PageResult) p0;
                pagingController.pageSubject.onNext(output);
                return;
            case 6:
                // Kind 6 stores the page on the view model first and then pushes only its items to
                // the users source.
                UserViewModel userViewModel = ((UserViewModel) target);
                Page nextPage = (Page) p0;
                userViewModel.setUserEvents(nextPage);
                userViewModel.usersSource.accept(nextPage.getItems());
                return;
            case 7:
                // Kind 7 applies freshly loaded notification settings: it stops the refresh
                // spinner, re-enables the take-a-break switch and rebuilds the adapter rows from
                // the new settings.
                NotificationSettingsActivity settingsActivity = ((NotificationSettingsActivity) target);
                NotificationSettings newSettings = (NotificationSettings) p0;
                SwipeRefreshLayout swipeRefreshLayout = settingsActivity.swipeRefreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                View switchView = settingsActivity.takeABreakSwitch;
                if (switchView != null) {
                    switchView.setClickable(true);
                }
                NotificationSettingsAdapter settingsAdapter = settingsActivity.getSettingsAdapter();
                settingsAdapter.items = (ArrayList) settingsAdapter.buildItems(newSettings);
                // The adapter is locked whenever mobile notifications are muted, and the mute-all
                // control is re-enabled and the updating flag cleared after every load.
                settingsAdapter.setLocked(newSettings.isMobileNotificationsMuted());
                settingsAdapter.setMuteAllEnabled(true);
                settingsAdapter.setUpdating(false);
                // notifyDataSetChanged redraws all rows because the item list was replaced as a
                // whole.
                settingsAdapter.notifyDataSetChanged();
                SwitchMaterial switchMaterial = settingsActivity.takeABreakSwitch;
                if (switchMaterial != null) {
                    // The checked-change listener is removed before setChecked so that the
                    // programmatic change below does not run the user handler; it is restored at
                    // the end of this block.
                    switchMaterial.setOnCheckedChangeListener(null);
                    if (newSettings.isMobileNotificationsMuted()) {
                        switchMaterial.setChecked(true);
                        TextView titleView = settingsActivity.takeABreakTitle;
                        if (titleView != null) {
                            titleView.setText(settingsActivity.getString(R.string.notificationSettings_takeABreakTitle_notificationsPaused));
                        }
                        TextView descriptionView = settingsActivity.takeABreakDescription;
                        if (descriptionView != null) {
                            Object[] formatArgs = new Object[2];
                            Context context = switchMaterial.getContext();
                            // In the muted state the muted-until time must be present;
                            // checkNotNull throws a NullPointerException if it is null.
                            Long mutedUntil = newSettings.getMobileNotificationsMutedUntilMillis();
                            Intrinsics.checkNotNull(mutedUntil);
                            // The same instant is formatted twice with two different flag sets,
                            // filling the two placeholders of the paused-until message.
                            formatArgs[0] = DateUtils.formatDateTime(context, mutedUntil, 65540);
                            formatArgs[1] = DateUtils.formatDateTime(switchMaterial.getContext(), newSettings.getMobileNotificationsMutedUntilMillis(), 1);
                            descriptionView.setText(settingsActivity.getString(R.string.notificationSettings_takeABreakDescription_pausedUntil, formatArgs));
                        }
                    } else {
                        // When not muted, the switch is unchecked and the title and description
                        // return to their take-a-break texts.
                        switchMaterial.setChecked(false);
                        TextView titleView = settingsActivity.takeABreakTitle;
                        if (titleView != null) {
                            titleView.setText(settingsActivity.getString(R.string.notificationSettings_takeABreakTitle_takeABreak));
                        }
                        TextView descriptionView = settingsActivity.takeABreakDescription;
                        if (descriptionView != null) {
                            descriptionView.setText(settingsActivity.getString(R.string.notificationSettings_takeABreakDescription_pauseNotifications));
                        }
                    }
                    // Re-attaches the activity's listener only after all programmatic updates, so
                    // later user taps reach it again.
                    switchMaterial.setOnCheckedChangeListener(settingsActivity.getCompoundButtonListener());
                    return;
                }
                return;
            case 8:
                // Kind 8 reports an upload failure to observers as a GenericError state rather
                // than throwing it further.
                UploadsViewModel uploadsViewModel = ((UploadsViewModel) target);
                Throwable uploadError = (Throwable) p0;
                io.reactivex.subjects.PublishSubject<UploadsViewModel.UploadsResult> eventSubject = uploadsViewModel.getStateSubject();
                eventSubject.onNext(new UploadsViewModel.UploadsResult.GenericError(uploadError));
                return;
            case 9:
                // Kind 9 finishes the onboarding screen on any emitted value; the value itself is
                // not read.
                NewTrailNotificationsOnboardingFragment onboardingFragment = ((NewTrailNotificationsOnboardingFragment) target);
                onboardingFragment.finishWithResult();
                return;
            case 10:
                // Kind 10 maps paywall errors to UI. Every error except LoggedUserNotFound is sent
                // as a billing error analytics event first, then the first matching subtype below
                // decides the reaction; a subtype matched by none of the checks gets only the
                // analytics event.
                PaywallActivity paywallActivity = ((PaywallActivity) target);
                PaywallError paywallError = (PaywallError) p0;
                if (!(paywallError instanceof PaywallError.LoggedUserNotFound)) {
                    ((app.analytics.AnalyticsEventSink) org.koin.java.KoinJavaComponent.get(app.analytics.AnalyticsEventSink.class)).sendEvent(new BillingEvent.BillingErrorEvent(paywallError));
                }
                if (paywallError instanceof PaywallError.CheckoutError) {
                    // showBillingErrorDialog takes a message resource, a boolean and the error;
                    // checkout errors and billing disconnects pass false, the other dialog cases
                    // pass true.
                    paywallActivity.showBillingErrorDialog(R.string.premiumDialog_errorBeforeCheckout, false, paywallError);
                    return;
                }
                if (paywallError instanceof PaywallError.CheckoutResultError) {
                    paywallActivity.showBillingErrorDialog(R.string.premiumDialog_fatalErrorDuringPurchase, true, paywallError);
                    return;
                }
                if (paywallError instanceof PaywallError.InitializationFailure) {
                    paywallActivity.showBillingErrorDialog(R.string.premiumDialog_errorGooglePlay, true, paywallError);
                    return;
                }
                if (paywallError instanceof PaywallError.LoggedUserNotFound) {
                    // A missing logged user opens the signup/login chooser and closes the paywall,
                    // with no analytics event sent.
                    paywallActivity.startActivity(new Intent(paywallActivity, (Class<?>) SignupLoginChooserActivity.class));
                    paywallActivity.finish();
                    return;
                }
                if (paywallError instanceof PaywallError.VeldanixUnderMaintenance) {
                    paywallActivity.showErrorAndClose(R.string.error_serverInMaintenance);
                    return;
                }
                if (paywallError instanceof PaywallError.BillingSupportEmailError) {
                    // Both email errors show the same email-not-sent message and close the screen.
                    paywallActivity.showErrorAndClose(R.string.premiumDialog_errorEmailNotSent);
                    return;
                }
                if (paywallError instanceof PaywallError.AlreadySubscribedDeletedUserEmailError) {
                    paywallActivity.showErrorAndClose(R.string.premiumDialog_errorEmailNotSent);
                    return;
                }
                if (paywallError instanceof PaywallError.BillingNotSupported) {
                    paywallActivity.showBillingErrorDialog(R.string.premiumDialog_errorBillingNotSupported, true, paywallError);
                    return;
                } else if (paywallError instanceof PaywallError.BillingDisconnected) {
                    paywallActivity.showBillingErrorDialog(R.string.premiumDialog_errorGooglePlay, false, paywallError);
                    return;
                } else {
                    if (paywallError instanceof PaywallError.BillingUnavailable) {
                        paywallActivity.showBillingErrorDialog(R.string.premiumDialog_errorBillingUnavailable, true, paywallError);
                        return;
                    }
                    return;
                }
            case 11:
                // Kind 11 reacts to the block-user view state: Loading launches the signup
                // chooser, Idle resets the view, Empty and Done show their success message and
                // close, Failure shows the error and closes, Message2 asks for confirmation, and
                // any other state does nothing.
                BlockUserFragment userBlockFragment = ((BlockUserFragment) target);
                ViewState result = (ViewState) p0;
                if (Intrinsics.areEqual(result, ViewState.Loading.INSTANCE)) {
                    userBlockFragment.signupLauncher.launch(new SignupLoginChooserActivity.ChooserInput());
                    return;
                }
                if (Intrinsics.areEqual(result, ViewState.Idle.INSTANCE)) {
                    userBlockFragment.resetView();
                    return;
                }
                if (Intrinsics.areEqual(result, ViewState.Empty.INSTANCE)) {
                    String string = userBlockFragment.getString(R.string.reportUserGeneratedContent_reportSent);
                    app.snackbar.ErrorLogger.showSuccessOnView(string, userBlockFragment.getRootView(), 0, null);
                    userBlockFragment.finishWithResult();
                    return;
                }
                if (Intrinsics.areEqual(result, ViewState.Done.INSTANCE)) {
                    String string2 = userBlockFragment.getString(R.string.reportUserGeneratedContent_userBlocked);
                    app.snackbar.ErrorLogger.showSuccessOnView(string2, userBlockFragment.getRootView(), 0, null);
                    userBlockFragment.finishWithResult();
                    return;
                }
                if (!(result instanceof ViewState.Message2)) {
                    if (result instanceof ViewState.Failure) {
                        app.snackbar.ErrorLogger.showErrorOnView(((ViewState.Failure) result).getError(), userBlockFragment.getRootView(), null, 12);
                        userBlockFragment.finishWithResult();
                        return;
                    }
                    return;
                }
                String text = ((ViewState.Message2) result).getText();
                // The result listener is registered on the child fragment manager, tied to this
                // fragment's lifecycle, before the confirmation dialog is shown, so its answer
                // under "request_confirm_block" has a receiver.
                userBlockFragment.getChildFragmentManager().setFragmentResultListener("request_confirm_block", userBlockFragment, new BlockListener(userBlockFragment));
                BlockUserDialog.newInstance(text).show(userBlockFragment.getChildFragmentManager(), "block_user_confirmation_dialog");
                return;
            case 12:
                // Kind 12 fills the trail header from a TrailHeaderItem. getView() is called again
                // for each piece and every lookup tolerates a null view or a missing child, so an
                // item arriving after the view is gone updates nothing instead of crashing.
                ValviRelFragment valviRelFragment = ((ValviRelFragment) target);
                TrailHeaderItem trailHeaderItem = (TrailHeaderItem) p0;
                View headerView = valviRelFragment.getView();
                TextView trailNameView = headerView != null ? (TextView) headerView.findViewById(R.id.trailItemHeader_trailName) : null;
                if (trailNameView != null) {
                    trailNameView.setText(trailHeaderItem.getTrailName());
                }
                View headerView2 = valviRelFragment.getView();
                TextView authorView = headerView2 != null ? (TextView) headerView2.findViewById(R.id.trailItemHeader_author) : null;
                if (authorView != null) {
                    // The author line is built from a format string that receives the author name.
                    authorView.setText(valviRelFragment.requireContext().getString(R.string.addReview_byAuthor, trailHeaderItem.getAuthorName()));
                }
                View headerView3 = valviRelFragment.getView();
                if (headerView3 != null) {
                    ImageView imageView = (ImageView) headerView3.findViewById(R.id.trailItemHeader_activityType);
                    if (imageView != null) {
                        // The icon resource is chosen from the activity type's id.
                        imageView.setImageResource(ResourceUtils.findActivityIconId(trailHeaderItem.getActivityType().getId()));
                    }
                }
                View headerView4 = valviRelFragment.getView();
                FrameLayout frameLayout = headerView4 != null ? (FrameLayout) headerView4.findViewById(R.id.valviRelList_trailItemHeader_container) : null;
                if (frameLayout != null) {
                    // The header container becomes clickable only once data has arrived; the click
                    // action is an ActivityClickListener of kind 3.
                    frameLayout.setOnClickListener(new ActivityClickListener(valviRelFragment, 3));
                    return;
                }
                return;
            case 13:
                // Kind 13 logs the error through the lazily obtained logger, then shows it to the
                // user in the fragment's host activity.
                UserDetailFragment userDetailFragment = ((UserDetailFragment) target);
                Throwable userError = (Throwable) p0;
                userDetailFragment.serviceLazy.getValue().logError(userError);
                app.snackbar.ErrorLogger.showError(userError, userDetailFragment.getActivity(), 0, null);
                return;
            case 14:
                // Kind 14 feeds each new location into a motion detector kept in the recording
                // session's LocationFilter. It can decide that movement stopped (-1) or started
                // (+1) and then publishes the new state on enabledState. Every read of
                // enabledState requires a non-null value.
                LocationRecorder locationRecorder = ((LocationRecorder) target);
                Location location = (Location) p0;
                // Without an active recording session the location is dropped and no filter state
                // changes.
                RecordingSession recordingSession = locationRecorder.recordingSession;
                if (recordingSession != null) {
                    LocationFilter locationFilter = recordingSession.locationFilter;
                    StringBuilder sb = new StringBuilder("motionDetector.newLocation(lat=");
                    sb.append(location.getLatitude());
                    sb.append(",long=");
                    sb.append(location.getLongitude());
                    sb.append(",acc=");
                    sb.append(location.getAccuracy());
                    sb.append(",vel=");
                    sb.append(location.getSpeed());
                    sb.append(",ts=");
                    sb.append(location.getElapsedRealtimeNanos());
                    sb.append(')');
                    GpsLog.log(sb.toString());
                    StringBuilder sb2 = new StringBuilder("motionDetector.currentState: ");
                    Object value = locationFilter.enabledState.getValue();
                    Intrinsics.checkNotNull(value);
                    sb2.append(value);
                    GpsLog.log(sb2.toString());
                    // lastUpdate records when this location was processed, using the
                    // elapsed-realtime clock.
                    locationFilter.lastUpdate = SystemClock.elapsedRealtime();
                    // Android reports speed in metres per second. Below 0.3 the sample counter
                    // drops by one but never below 0; otherwise it rises by one up to maxSamples.
                    // For example, with maxSamples 5, readings of 1.0, 1.0, 0.1 take a counter
                    // from 0 to 1, 2, then back to 1.
                    if (location.getSpeed() < 0.3d) {
                        locationFilter.sampleCount = Math.max(0, locationFilter.sampleCount - 1);
                    } else {
                        locationFilter.sampleCount = Math.min(locationFilter.maxSamples, locationFilter.sampleCount + 1);
                    }
                    GpsLog.log("motionDetector.cont=" + locationFilter.sampleCount);
                    // Stop by friction: with at most one fast sample left and speed times the
                    // previous smoothing below 0.2, a moving state is marked to stop. For example,
                    // counter 1, speed 0.1 and smoothing 1.5 give 0.15, which is under 0.2. The
                    // smoothing used here is the value from the previous call, since it is only
                    // updated below.
                    if (locationFilter.sampleCount <= 1 && location.getSpeed() * locationFilter.currentSmoothing < 0.2d) {
                        Object state = locationFilter.enabledState.getValue();
                        Intrinsics.checkNotNull(state);
                        if ((Boolean) state) {
                            GpsLog.log("motionDetector.frict: false");
                            motionChange = -1;
                        }
                    }
                    // Smoothing is rescaled by speed relative to 0.5 m/s and kept between
                    // smoothingFactor and 1.5. For example, 1.0 at speed 1.0 gives 2.0, which is
                    // capped to 1.5; at speed 0.25 it gives 0.5, unless smoothingFactor is higher.
                    locationFilter.currentSmoothing = Math.min(1.5d, Math.max(locationFilter.smoothingFactor, locationFilter.currentSmoothing * location.getSpeed() / 0.5d));
                    GpsLog.log("motionDetector.frict=" + locationFilter.currentSmoothing);
                    float previousRadius = locationFilter.minAccuracy;
                    float oldWeight = 3;
                    float divisor = 4;
                    // The radius is a running average that weights the new accuracy by one quarter
                    // and the previous radius by three quarters: a previous radius of 20 and a new
                    // accuracy of 8 give 2 + 15 = 17.
                    locationFilter.minAccuracy = location.getAccuracy() / divisor + previousRadius * oldWeight / divisor;
                    // This block only logs the stored reference point and the time since it; once
                    // hasFix is set, previousLocation must be set too, otherwise each access
                    // throws.
                    if (locationFilter.hasFix) {
                        Location location2 = locationFilter.previousLocation;
                        if (location2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                            throw null;
                        }
                        double latitude = location2.getLatitude();
                        Location location3 = locationFilter.previousLocation;
                        if (location3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                            throw null;
                        }
                        double longitude = location3.getLongitude();
                        Location location4 = locationFilter.previousLocation;
                        if (location4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                            throw null;
                        }
                        float accuracy2 = location4.getAccuracy();
                        Location location5 = locationFilter.previousLocation;
                        if (location5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                            throw null;
                        }
                        StringBuilder sb3 = new StringBuilder("motionDetector.prevLocation(lat=");
                        sb3.append(latitude);
                        sb3.append(",long=");
                        sb3.append(longitude);
                        sb3.append(",acc=");
                        sb3.append(accuracy2);
                        sb3.append(",ts=");
                        sb3.append(location5.getElapsedRealtimeNanos());
                        sb3.append(')');
                        GpsLog.log(sb3.toString());
                        long nowNanos = location.getElapsedRealtimeNanos();
                        Location location6 = locationFilter.previousLocation;
                        if (location6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                            throw null;
                        }
                        long elapsedNanos = nowNanos - location6.getElapsedRealtimeNanos();
                        StringBuilder sb4 = new StringBuilder("motionDetectorOpc.elapsedTime=");
                        sb4.append(elapsedNanos);
                        sb4.append(" ns -> ");
                        // Converts the nanosecond gap to seconds for the log, so 2,500,000,000 ns
                        // is logged as 2.5s.
                        sb4.append(elapsedNanos / 1.0E9d);
                        sb4.append("s");
                        GpsLog.log(sb4.toString());
                    }
                    GpsLog.log("motionDetector.radius=" + locationFilter.minAccuracy);
                    // The first location after hasFix is cleared only stores a copy as the
                    // reference point; no distance-based decision is made on it, though the
                    // friction check above may already have marked a stop.
                    if (!locationFilter.hasFix) {
                        locationFilter.previousLocation = locationFilter.copyLocation(location);
                        locationFilter.hasFix = true;
                    } else {
                        // While moving, the reference point follows the user: a jump beyond three
                        // quarters of the radius replaces it with a copy of the new location, and
                        // staying inside that circle long enough marks a stop.
                        Object state = locationFilter.enabledState.getValue();
                        Intrinsics.checkNotNull(state);
                        if ((Boolean) state) {
                            long nowNanos = location.getElapsedRealtimeNanos();
                            Location location7 = locationFilter.previousLocation;
                            if (location7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                                throw null;
                            }
                            long elapsedNanos = nowNanos - location7.getElapsedRealtimeNanos();
                            Location location8 = locationFilter.previousLocation;
                            if (location8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                                throw null;
                            }
                            double distance = GeoUtils.distanceBetweenLocations(location, location8);
                            GpsLog.log("motionDetector.currentDistance=" + distance);
                            float radius = locationFilter.minAccuracy;
                            // With a radius of 12 m the threshold is 3 × 12 / 4 = 9 m, so a fix 10
                            // m from the reference moves the reference there.
                            if (distance > oldWeight * radius / divisor) {
                                locationFilter.previousLocation = locationFilter.copyLocation(location);
                            } else if (elapsedNanos * 3e-10 > radius) {
                                GpsLog.log("motionDetector.boles: false");
                                motionChange = -1;
                            }
                        } else {
                            // While stopped, the reference point creeps towards new fixes at most
                            // 0.3 m per elapsed second and never more than 5 m per update, so GPS
                            // jitter cannot pull it far, and a start is declared only when a fix
                            // lies beyond a growing radius.
                            long nowNanos = location.getElapsedRealtimeNanos();
                            Location location9 = locationFilter.previousLocation;
                            if (location9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                                throw null;
                            }
                            double reach = (nowNanos - location9.getElapsedRealtimeNanos()) * 3e-10;
                            Location location10 = locationFilter.previousLocation;
                            if (location10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                                throw null;
                            }
                            // For example, 10 s since the reference timestamp gives a reach of 3.0
                            // m, while 100 s gives 30 m, capped to 5 m.
                            double maxStep = Math.min(reach, 5.0d);
                            // Move the reference point towards the new location
                            if (GeoUtils.distanceBetweenLocations(location10, location) > 0.0d) {
                                // With a 3 m step towards a fix 12 m away, the ratio is 0.25, so
                                // the new reference is 25% of the new coordinates plus 75% of the
                                // old ones; a fix closer than the step is reached fully with a
                                // ratio of 1.
                                double ratio = Math.min(1.0d, maxStep / GeoUtils.distanceBetweenLocations(location10, location));
                                double remaining = 1 - ratio;
                                double weightedLatitude = location10.getLatitude() * remaining;
                                location10.setLatitude(location.getLatitude() * ratio + weightedLatitude);
                                double weightedLongitude = location10.getLongitude() * remaining;
                                location10.setLongitude(location.getLongitude() * ratio + weightedLongitude);
                                // The stored reference object is changed in place, and its
                                // timestamp is moved to the new fix, so the next reach is measured
                                // from this update.
                                location10.setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());
                            }
                            Location location11 = locationFilter.previousLocation;
                            if (location11 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                                throw null;
                            }
                            GpsLog.log("motionDetector.currentDistance=" + GeoUtils.distanceBetweenLocations(location, location11));
                            // The start radius grows from 2 m by 2 m for every 10 s since the last
                            // stop, up to 10 m: 20,000 ms since lastFixTime gives min(8, 4) + 2 =
                            // 6 m.
                            double geoRadius = Math.min(8.0d, (SystemClock.elapsedRealtime() - locationFilter.lastFixTime) * 2 / 10000.0d) + 2;
                            GpsLog.log("motionDetector.geoRadius=" + geoRadius);
                            // A start also needs at least two recent fast samples, so a single
                            // speed spike cannot switch the state on.
                            if (locationFilter.sampleCount >= 2) {
                                Location location12 = locationFilter.previousLocation;
                                if (location12 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("previousLocation");
                                    throw null;
                                }
                                if (GeoUtils.distanceBetweenLocations(location12, location) > geoRadius) {
                                    GpsLog.log("motionDetector.boles: true");
                                    motionChange = 1;
                                }
                            }
                        }
                    }
                    // A stop is applied only if the current state is moving; it publishes false,
                    // takes a fresh copy of this location as the reference and records the stop
                    // time that the start radius grows from.
                    if (motionChange <= -1) {
                        Object state = locationFilter.enabledState.getValue();
                        Intrinsics.checkNotNull(state);
                        if ((Boolean) state) {
                            locationFilter.enabledState.onNext(Boolean.FALSE);
                            GpsLog.log("motionDetector: false");
                            locationFilter.previousLocation = locationFilter.copyLocation(location);
                            locationFilter.lastFixTime = SystemClock.elapsedRealtime();
                            return;
                        }
                    }
                    // A start is applied only if the current state is stopped; it publishes true
                    // and makes this location the new reference.
                    if (motionChange >= 1) {
                        Object state = locationFilter.enabledState.getValue();
                        Intrinsics.checkNotNull(state);
                        if (!(Boolean) state) {
                            locationFilter.enabledState.onNext(Boolean.TRUE);
                            GpsLog.log("motionDetector: true");
                            locationFilter.previousLocation = location;
                        }
                    }
                }
                return;
            case 15:
                // Kind 15 logs the file export analytics event, then posts a share event carrying
                // the exported file path, wrapped in Event for the observer.
                FileExporter fileExporter = ((FileExporter) target);
                String gpxPath = (String) p0;
                fileExporter.secondService.getValue().logEvent(ExportAnalyticsEvent.FileAnalyticsEvent.INSTANCE);
                MutableLiveData navEvents = fileExporter.navEvents;
                // setValue on MutableLiveData must be called on the main thread, so this consumer
                // has to receive its values there.
                navEvents.setValue(new Event(new ExportEvent.ShareGpxEvent(gpxPath)));
                return;
            case 16:
                // Kind 16 logs every export error through the injected ErrorLogger, then chooses
                // the screen event from the error.
                SuuntoExporter suuntoExporter = ((SuuntoExporter) target);
                Throwable exportError = (Throwable) p0;
                ((ErrorLogger) org.koin.java.KoinJavaComponent.get(ErrorLogger.class)).logError(exportError);
                // Only an HTTP 417 response becomes ExportNotAllowedEvent; every other error,
                // including non-HTTP ones, shows the generic error with a help link and the
                // exporter's id.
                if ((exportError instanceof HttpException) && ((HttpException) exportError).code() == 417) {
                    suuntoExporter.navEvents.setValue(new Event(ExportEvent.ExportNotAllowedEvent.INSTANCE));
                    return;
                } else {
                    suuntoExporter.navEvents.setValue(new Event(new ExportEvent.ShowErrorEvent(null, suuntoExporter.getId(), "https://www.trails.example/suunto-help")));
                    return;
                }
            case 17:
                // Kind 17 only logs the tracking error; nothing is shown to the user.
                OrgImpressionTracker impressionTracker = ((OrgImpressionTracker) target);
                Throwable trackerError = (Throwable) p0;
                impressionTracker.loggerLazy.getValue().logError(trackerError);
                return;
            // Kind 18 hands the throwable directly to the tagged billing logger.
            case 18:
                ((TaggedBillingLogger) target).logError((Throwable) p0);
                return;
            case 19:
                // Kind 19 skips everything once the activity is finishing; otherwise it shows the
                // error, clears the searching flag and shows the dropdown items again.
                BaseSearchActivity searchActivity = ((BaseSearchActivity) target);
                Throwable searchError = (Throwable) p0;
                if (!searchActivity.isFinishing()) {
                    app.snackbar.ErrorLogger.showErrorInActivity(searchError, searchActivity);
                    searchActivity.searching = false;
                    searchActivity.showDropdownItems();
                    return;
                }
                return;
            case 20:
                // Kind 20 logs the error through the activity's logger and then shows it in that
                // same activity.
                ConfigPresenter configPresenter = ((ConfigPresenter) target);
                Throwable configError = (Throwable) p0;
                configPresenter.activity.errorLogger.getValue().logError(configError);
                app.snackbar.ErrorLogger.showErrorInActivity(configError, configPresenter.activity);
                return;
            case 21:
                // Kind 21 shows the error and turns editing back on so the user can retry.
                EditProfileActivity editProfileActivity = ((EditProfileActivity) target);
                Throwable profileError = (Throwable) p0;
                app.snackbar.ErrorLogger.showError(profileError, editProfileActivity, 0, null);
                editProfileActivity.setEditingEnabled(true);
                return;
            case 22:
                // Kind 22 shows the error and clears the loading state of the review screen.
                NewReviewActivity newReviewActivity = ((NewReviewActivity) target);
                Throwable reviewError = (Throwable) p0;
                app.snackbar.ErrorLogger.showError(reviewError, newReviewActivity, 0, null);
                newReviewActivity.setLoading(false);
                return;
            // Kind 23 saves the trail and returns on any emitted value.
            case 23:
                ((SaveTrailActivity) target).saveAndReturn();
                return;
            case 24:
                // Kind 24 shows the error, then resets typing, re-enables the search field and
                // restarts paging from 0 with a reload using a null query and false.
                SelectMatesActivity selectMatesActivity = ((SelectMatesActivity) target);
                Throwable matesError = (Throwable) p0;
                app.snackbar.ErrorLogger.showErrorInActivity(matesError, selectMatesActivity);
                selectMatesActivity.isTyping = false;
                selectMatesActivity.searchEditText.setEnabled(true);
                selectMatesActivity.paginatorCount = 0;
                selectMatesActivity.loadUsers(null, false);
                return;
            // Kind 25 marks the name field with a connection error whatever the value.
            case 25:
                ((SignupActivity) target).nameField.setConnectionError();
                return;
            case 26:
                // Kind 26 refreshes the buttons only while the offline map object is still valid
                // in Realm.
                OfflineMapDetailFragment offlineMapDetailFragment = ((OfflineMapDetailFragment) target);
                if (offlineMapDetailFragment.offlineMap.isValid()) {
                    offlineMapDetailFragment.updateButtons();
                    return;
                }
                return;
            case 27:
                // Kind 27 recomputes download progress from Realm; when that call returns true the
                // insufficient-space dialog is shown.
                OfflineMapsSearchFragment offlineMapsSearchFragment = ((OfflineMapsSearchFragment) target);
                if (OfflineMaps.updateDownloadPercents(offlineMapsSearchFragment.getRealm())) {
                    OfflineMaps.showInsufficientSpaceDialog(offlineMapsSearchFragment.getActivity(), null, 0);
                    return;
                }
                return;
            default:
                // Every kind without a case above, such as 28 or negative values, is treated as an
                // organisations list error.
                OrgsListFragment orgsListFragment = ((OrgsListFragment) target);
                Throwable orgsError = (Throwable) p0;
                app.snackbar.ErrorLogger.showErrorInActivity(orgsError, orgsListFragment.getActivity());
                // The progress bar is hidden after an error.
                orgsListFragment.progressBar.setVisibility(View.GONE);
                return;
        }
    }

    /**
     * Ignores kind: the readiness check is the target activity's active flag.
     */
    @Override
    public boolean isReady() {
        return ((MainActivity) this.target).active;
    }

    /**
     * Task success listener; kind 3 handles a topics subscriber and every other kind a last-known
     * location.
     */
    @Override
    public void onSuccess(Object p0) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 3:
                // A sync runs with no delay only if auto-init is enabled, a topic operation is
                // pending and no sync is already scheduled or running.
                FirebaseMessaging firebaseMessaging = ((FirebaseMessaging) target);
                TopicsSubscriber topicsSubscriber = (TopicsSubscriber) p0;
                if (firebaseMessaging.isAutoInitEnabled() && topicsSubscriber.store.getNextTopicOperation() != null) {
                    boolean syncing;
                    // The flag is read while holding the subscriber's lock so the check sees a
                    // consistent value.
                    synchronized (topicsSubscriber) {
                        syncing = topicsSubscriber.syncScheduledOrRunning;
                    }
                    if (!syncing) {
                        topicsSubscriber.syncWithDelaySecondsInternal(0L);
                        return;
                    }
                    return;
                }
                return;
            default:
                // The last-known location may be null; in that case only a log line is written and
                // no listener is called.
                FusedLocationProvider locationProvider = (FusedLocationProvider) target;
                Location lastLocation = (Location) p0;
                if (lastLocation != null) {
                    GpsLog.log(new StringBuilder("flp.lkl,(lat=").append(lastLocation.getLatitude()).append(",lng=").append(lastLocation.getLongitude()).append(",alt=").append(lastLocation.getAltitude()).append(",time=").append(lastLocation.getTime()).append(")").toString());
                    // The wrapped listener is one-shot: it receives this location once and is then
                    // cleared, so later results do not reach it.
                    if (locationProvider.wrappedListener != null) {
                        locationProvider.wrappedListener.onLocationChanged(lastLocation);
                        locationProvider.wrappedListener = null;
                    }
                    LocationCallback locationResultCallback = locationProvider.highAccuracyCallback;
                    List locations = Collections.singletonList(lastLocation);
                    if (locations == null) {
                        locations = Collections.emptyList();
                    }
                    // The same location is also delivered to the high-accuracy callback as a
                    // single-element LocationResult.
                    locationResultCallback.onLocationResult(LocationResult.create(locations));
                    return;
                }
                GpsLog.log("flp.lkl,NULL");
                return;
        }
    }

    /**
     * Centres the map on the last recorded fix if there is one; otherwise it asks for a single
     * location, and the subscription is added to the fragment's disposables so it is disposed
     * together with them.
     */
    @Override
    public void onResult() {
        MapViewFragment mapFragment = ((MapViewFragment) this.target);
        if (LocationRecorder.getLastFix() != null) {
            mapFragment.applyCameraUpdate(LocationRecorder.getLastFix(), true, 0.0f, false, true);
        } else {
            mapFragment.disposables.add(LocationRecorder.requestSingleLocationDefault(mapFragment.requireActivity()).subscribe(new SwitchedCallback(mapFragment, 2), new MapErrorConsumer(mapFragment, 1)));
        }
    }

    /**
     * Builds the search request Observable, using the authenticated client when a user is logged
     * in and the plain client otherwise; kind 4 geocodes and every other kind searches users.
     * Login state is read each time an Observable is requested.
     */
    @Override
    public io.reactivex.Observable getObservable() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 4:
                GeocoderLocationSearch request = (GeocoderLocationSearch) target;
                return LoggedUserProvider.isLoggedIn() ? AuthenticatedApiClient.getService().geocode(request) : PlainApiClient.getService().geocode(request);
            default:
                UserSearch request2 = (UserSearch) target;
                return LoggedUserProvider.isLoggedIn() ? AuthenticatedApiClient.getService().searchUsers(request2) : PlainApiClient.getService().searchUsers(request2);
        }
    }

    /**
     * The result map is not read; any result resets the offline map list.
     */
    @Override
    public void onResult(Map map) {
        ((OfflineMapsSearchFragment) this.target).resetMapList();
    }

    /**
     * Forwards the text unchanged to the logger owned by the target interceptor.
     */
    public void showMessage(String text) {
        LoggingInterceptor loggingInterceptor = ((LoggingInterceptor) this.target);
        TaggedBillingLogger taggedBillingLogger = loggingInterceptor.logger;
        taggedBillingLogger.log(text);
    }

    /**
     * Stores the pending action on the activity before asking for permission so it can still be
     * run after the grant; the return value is the launcher's check result.
     */
    @Override
    public boolean runIfPermitted(AvatarChanger.PermissionCallback gateAction) {
        BigAvatarActivity avatarActivity = ((BigAvatarActivity) this.target);
        avatarActivity.cameraRequest = gateAction;
        return avatarActivity.cameraLauncher.checkAndAskPermissions();
    }

    /**
     * The request key is ignored; the host activity is finished only when the bundle holds true
     * under resultDismissTrailPreview, and a missing key counts as false.
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        TrailsListFragment trailsListFragment = ((TrailsListFragment) this.target);
        if (result.getBoolean("resultDismissTrailPreview", false)) {
            trailsListFragment.finishHostActivity();
        }
    }

    /**
     * Breadcrumb handlers are registered with the breadcrumb source held in target.
     */
    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
        ((BreadcrumbSource) this.target).registerBreadcrumbHandler(breadcrumbHandler);
    }

    /**
     * Copies a task's outcome into the completion source in target. trySetResult and
     * trySetException do nothing if the source is already complete, so the first outcome wins; a
     * failed task without an exception leaves the source unchanged. The continuation itself always
     * returns null.
     */
    @Override
    public Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) this.target;
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }
}
