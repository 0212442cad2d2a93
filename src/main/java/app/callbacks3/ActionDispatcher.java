/*
 * Routes RxJava completion and item callbacks to many unrelated screens, view models and services
 * through one class. Each instance pairs a target object with an integer id fixed at construction.
 * run() and accept() both switch on that id, cast the target to the type the branch expects and
 * call into it. The two methods number their branches separately, so id 0 in run() handles a trail
 * list data source while id 0 in accept() handles a billing logger. The creator must choose an id
 * that matches both the target's type and the method the instance is subscribed through, or the
 * cast fails with ClassCastException when the callback fires.
 */
package app.callbacks3;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import analytics.events.BillingEvent;

import altitude.DemCalibrator;

import app.actions.MediaViewerFragment;
import app.callbacks4.BaseSearchActivity;
import app.callbacks4.ConfigPresenter;
import app.callbacks4.SaveTrailOrWaypointActivity;
import app.clicks.ActivityClickListener;
import app.email.EmailIntentLauncher;
import app.email.EmailMessage;
import app.events.UploadsViewModel;
import app.http.LoggedUserReporter;
import app.lists.ListOpenRunnable;
import app.login.LoginProgressDialogFragment;
import app.login.ShowErrorAction;
import app.maps.ui.PicturesGalleryAdapter;
import app.misc.DateFormatUtils;
import app.misc.ImageLoader;
import app.misc.PurchaseProcessor;
import app.notification.IdentifiedNotificationEvent;
import app.notification.NotificationChannel2;
import app.notification.NotificationSettings;
import onboarding.notifications.NewTrailNotificationsOnboardingFragment;
import paging.state.LoadResult;
import app.profile.UserContactButtons;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.settings.SingleValueSetting;
import app.sync2.LoggedUserProvider;
import app.tasks.TaskRunnable;
import app.trail.detail.TrailDetailViewModel;
import app.valvirel.ValviRelFragment;
import app.ui.OrgsListFragment;
import app.ui.ProgressRunnable;
import app.ui.ReloadRunnable2;
import app.ui.SignupLoginChooserFragment;
import app.user.UserViewModel;
import app.userdetail.TrailListsAdapter;
import app.userdetail.UserDetailClickListener;
import app.userdetail.UserDetailFragment;
import app.userlist.UserListViewModel;
import app.users.BlockedUsersState;
import app.waypoint.WaypointDetailFragment;
import userdetail.OtherUserDetailViewModel;


import geo.GeoPoint;
import geo.UnitsPreferences;

import io.realm.RealmResults;

import java.util.Optional;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import logging.ErrorLogger;

import network.NetworkPolicy;
import app.realm.UploadScheduler;

import oauth.OAuthLoginViewModel;
import oauth.OAuthLoginViewModel.LoginEvent;


import com.veldanix.dtomobile.responses.ErrorResponse;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.billing.logging.BillingLogger;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.data.responses.UserListResponse;
import com.veldanix.wikilocandroid.data.responses.ValidsignResponse;
import com.veldanix.wikilocandroid.datasource.TrailsListDataSource;
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;
import com.veldanix.wikilocandroid.mvvm.media_viewer.viewmodel.MediaViewerViewModel;
import com.veldanix.wikilocandroid.mvvm.navigationAlertsSettings.view.NavigationAlertsSettingsActivity;
import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity;
import com.veldanix.wikilocandroid.mvvm.purchases.view.PurchasesActivity;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.ConnectionUtils;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;
import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;
import com.veldanix.wikilocandroid.view.activities.SignupActivity;
import com.veldanix.wikilocandroid.view.maps.MapsforgeMapComponent;
import com.veldanix.wikilocandroid.view.views.UsersItem;

/**
 * Shared action and consumer for several screens; the class id picks which callback body runs
 * against the captured target.
 */
public final class ActionDispatcher implements io.reactivex.functions.Action, io.reactivex.functions.Consumer {
    /**
     * Picks the branch in both run() and accept() and never changes after construction. In run(),
     * ids 0 to 4 have their own branches and every other value, negative ones included, falls to
     * the sign-in chooser branch. In accept(), ids 0 to 28 have branches and every other value
     * falls to the map component branch.
     */
    public final int $r8$classId;
    /**
     * Target handed to the chosen branch. Its runtime type has to match what the id selects,
     * because each branch casts it without checking.
     */
    public final Object f$0;

    /**
     * Serves as an RxJava Action. Only the branch chosen by $r8$classId executes, and each branch
     * returns right after its work.
     */
    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                TrailsListDataSource trailsListDataSource = (TrailsListDataSource) this.f$0;
                // checkNotNullParameter throws a NullPointerException naming "this$0" when the
                // target is null, so a null target fails before any field is written; the same
                // check guards most branches below.
                Intrinsics.checkNotNullParameter(trailsListDataSource, "this$0");
                // Only the data source's loadRequested flag is cleared on this signal; no data is
                // read or changed.
                trailsListDataSource.loadRequested = false;
                return;
            case 1:
                // Adapts any Kotlin no-argument function into an Action; the value returned by
                // invoke is ignored.
                Function0 action = (Function0) this.f$0;
                Intrinsics.checkNotNullParameter(action, "$tmp0");
                action.invoke();
                return;
            case 2:
                OtherUserDetailViewModel otherUserDetailViewModel = (OtherUserDetailViewModel) this.f$0;
                Intrinsics.checkNotNullParameter(otherUserDetailViewModel, "this$0");
                // The block is done: the user's detail is loaded again and shows them blocked.
                otherUserDetailViewModel.logout();
                return;
            case 3:
                PurchaseProcessor purchaseProcessor = (PurchaseProcessor) this.f$0;
                Intrinsics.checkNotNullParameter(purchaseProcessor, "this$0");
                // A new PurchaseSuccessEvent is built on every run and handed to the analytics
                // object's withRealm.
                purchaseProcessor.getAnalytics().withRealm(new BillingEvent.PurchaseSuccessEvent());
                return;
            case 4:
                SaveTrailOrWaypointActivity saveTrailOrWaypointActivity = (SaveTrailOrWaypointActivity) this.f$0;
                // Photos are queued only for a trail that is already uploaded, keyed by its uuid,
                // with false as the second argument and the global network setting policy. For a
                // trail that is not uploaded nothing is queued, but the progress is dismissed in
                // both cases.
                if (saveTrailOrWaypointActivity.getTrail().isUploaded()) {
                    ((UploadScheduler) saveTrailOrWaypointActivity.trackerLazy.getValue()).enqueuePhotosUpload(saveTrailOrWaypointActivity.getTrail().getUuid(), false, NetworkPolicy.FOLLOW_GLOBAL_SETTING);
                }
                saveTrailOrWaypointActivity.dismissProgress();
                return;
            default:
                SignupLoginChooserFragment signupLoginChooserFragment = (SignupLoginChooserFragment) this.f$0;
                String[] excludedPackages = SignupLoginChooserFragment.excludedPackages;
                // requireNonNull throws a NullPointerException for a null fragment before the
                // state change is attempted.
                Objects.requireNonNull(signupLoginChooserFragment);
                signupLoginChooserFragment.setState(SignupLoginChooserFragment.ViewState.PROGRESS_WITHOUT_MESSAGE);
                return;
        }
    }

    /**
     * Stores the pair exactly as given; the target comes first and the id second, the reverse of
     * the field order. Neither value is checked here, so a mismatch shows up only when the
     * callback runs.
     */
    public ActionDispatcher(Object target, int classId) {
        this.$r8$classId = classId;
        this.f$0 = target;
    }

    /**
     * Serves as an RxJava Consumer. The branch decides whether obj is cast to an item type, such
     * as Uri, UserDb or LoadResult, or to Throwable. Any exception thrown here, a failed cast
     * included, escapes to whatever invoked the consumer.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                BillingLogger billingLogger = (BillingLogger) this.f$0;
                Optional optional = (Optional) obj;
                Intrinsics.checkNotNullParameter(billingLogger, "this$0");
                // The report's lines are gathered first and logged as one entry.
                logging.MultiLineLogger lines = new logging.MultiLineLogger();
                // The reporter writes into lines using the Optional exactly as received, so an
                // empty Optional reaches it unchanged; the text is logged only after the reporter
                // returns.
                new LoggedUserReporter(optional, billingLogger).invoke(lines);
                billingLogger.log(lines.toString());
                return;
            case 1:
                VeldanixLabsActivity veldanixLabsActivity = (VeldanixLabsActivity) this.f$0;
                Uri uri = (Uri) obj;
                Intrinsics.checkNotNullParameter(veldanixLabsActivity, "this$0");
                // The progress is dismissed before the chooser is started, so it is already gone
                // when the share sheet appears.
                veldanixLabsActivity.dismissProgress();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the dump at this URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The URI travels as a stream extra with MIME type text/json, and the chooser
                // titled "Open dump with" lets the user pick any app that handles this send
                // intent.
                intent.setType("text/json");
                veldanixLabsActivity.startActivity(Intent.createChooser(intent, "Open dump with"));
                return;
            case 2:
                // Adapts a one-argument Kotlin function: each emitted UserDb is passed to it and
                // the return value is ignored. A null item fails the expression check first.
                kotlin.jvm.functions.Function1 onUserSubscribedOrUnsubscribed = (kotlin.jvm.functions.Function1) this.f$0;
                UserDb subscribedUser = (UserDb) obj;
                Intrinsics.checkNotNullParameter(onUserSubscribedOrUnsubscribed, "$onUserSubscribedOrUnsubscribed");
                Intrinsics.checkNotNullExpressionValue(subscribedUser, "subscribedUser");
                onUserSubscribedOrUnsubscribed.invoke(subscribedUser);
                return;
            case 3:
                MediaViewerFragment mediaViewerFragment = (MediaViewerFragment) this.f$0;
                Boolean isShown = (Boolean) obj;
                MediaViewerFragment.Factory factory = MediaViewerFragment.FACTORY;
                Intrinsics.checkNotNullParameter(mediaViewerFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(isShown, "isShown");
                // The flag is applied in reverse. When isShown is true the fragment leaves
                // fullscreen, and when it is false the fragment enters fullscreen.
                if (isShown.booleanValue()) {
                    mediaViewerFragment.exitFullscreenMode();
                    return;
                } else {
                    mediaViewerFragment.enterFullscreenMode();
                    return;
                }
            case 4:
                MediaViewerViewModel mediaViewerViewModel = (MediaViewerViewModel) this.f$0;
                Throwable mediaError = (Throwable) obj;
                com.veldanix.wikilocandroid.data.model.WlLocationDb emptyLocation = MediaViewerViewModel.Companion.getEmptyLocation();
                Intrinsics.checkNotNullParameter(mediaViewerViewModel, "this$0");
                // Media errors are forwarded unchanged into errorSubject for whatever observes it,
                // rather than being handled here.
                mediaViewerViewModel.errorSubject.accept(mediaError);
                return;
            case 5:
                UserViewModel userViewModel = (UserViewModel) this.f$0;
                Throwable userError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(userViewModel, "this$0");
                // Same forwarding as the media case, into the user view model's errorSource.
                userViewModel.errorSource.accept(userError);
                return;
            case 6:
                NavigationAlertsSettingsActivity navigationAlertsSettingsActivity = (NavigationAlertsSettingsActivity) this.f$0;
                Throwable alertsError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(navigationAlertsSettingsActivity, "this$0");
                // The logger is looked up from the Koin container on each error. The error is only
                // logged and the activity stays open, unlike id 11, which also finishes its
                // activity.
                ErrorLogger alertsLogger = (ErrorLogger) org.koin.java.KoinJavaComponent.get(ErrorLogger.class);
                Intrinsics.checkNotNullExpressionValue(alertsError, "error");
                alertsLogger.logError(alertsError);
                return;
            case 7:
                NotificationSettingsActivity notificationSettingsActivity = (NotificationSettingsActivity) this.f$0;
                kotlin.Pair pair = (kotlin.Pair) obj;
                Intrinsics.checkNotNullParameter(notificationSettingsActivity, "this$0");
                // clearUpdating receives the pair's first element as the event and its second as
                // the channel; a pair holding other types fails these casts.
                notificationSettingsActivity.getSettingsAdapter().clearUpdating((IdentifiedNotificationEvent) pair.getFirst(), (NotificationChannel2) pair.getSecond());
                return;
            case 8:
                UploadsViewModel uploadsViewModel = (UploadsViewModel) this.f$0;
                NotificationSettings notificationSettings = (NotificationSettings) obj;
                Intrinsics.checkNotNullParameter(uploadsViewModel, "this$0");
                // Each NotificationSettings value is pushed into the view model's data subject as
                // it is.
                uploadsViewModel.getDataSubject().accept(notificationSettings);
                return;
            case 9:
                LoginProgressDialogFragment loginProgressDialogFragment = (LoginProgressDialogFragment) this.f$0;
                LoginEvent loginEvent = (LoginEvent) obj;
                Intrinsics.checkNotNullParameter(loginProgressDialogFragment, "this$0");
                // Only six LoginEvent subtypes are handled, and any other subtype passes through
                // every test and is ignored. Both signing-in events only swap the dialog's message
                // to their progress resource.
                if (loginEvent instanceof LoginEvent.SigningInWithFlow) {
                    loginProgressDialogFragment.setMessageResource(((LoginEvent.SigningInWithFlow) loginEvent).getProgress());
                } else if (loginEvent instanceof LoginEvent.SigningInWithVeldanix) {
                    loginProgressDialogFragment.setMessageResource(((LoginEvent.SigningInWithVeldanix) loginEvent).getProgress());
                } else if (loginEvent instanceof LoginEvent.ProgressUpdate) {
                    // ProgressUpdate shows a result with true as the second argument and no extra
                    // label or action, while the failure branches below go through logAndShowError
                    // or pass false.
                    loginProgressDialogFragment.showResult(loginProgressDialogFragment.getString(((LoginEvent.ProgressUpdate) loginEvent).getProgress()), true, null, null);
                } else if (loginEvent instanceof LoginEvent.AuthorizationFailed) {
                    LoginEvent.AuthorizationFailed authorizationFailed = (LoginEvent.AuthorizationFailed) loginEvent;
                    // The exception's message is the localized string for the event's error code
                    // and the original error becomes its cause, so a log entry keeps both.
                    loginProgressDialogFragment.logAndShowError(new Exception(loginProgressDialogFragment.getString(authorizationFailed.getErrorCode()), authorizationFailed.getError()));
                } else if (loginEvent instanceof LoginEvent.LoginFailed) {
                    LoginEvent.LoginFailed loginFailed = (LoginEvent.LoginFailed) loginEvent;
                    loginProgressDialogFragment.logAndShowError(new Exception(loginProgressDialogFragment.getString(loginFailed.getErrorCode()), loginFailed.getError()));
                } else if (loginEvent instanceof LoginEvent.SignupRequired) {
                    // Unlike the two failures above, this case logs through the Koin ErrorLogger
                    // itself and then calls showResult with false, the more-information label and
                    // a ShowErrorAction built from the fragment and this same event.
                    LoginEvent.SignupRequired signupRequired = (LoginEvent.SignupRequired) loginEvent;
                    Exception signupError = new Exception(loginProgressDialogFragment.getString(signupRequired.getErrorCode()), signupRequired.getError());
                    String moreInformation = loginProgressDialogFragment.getString(R.string.loginProgressDialog_unlinkVeldanixFromIDPButton_moreInformation);
                    ShowErrorAction showErrorAction = new ShowErrorAction(loginProgressDialogFragment, loginEvent);
                    ((ErrorLogger) org.koin.java.KoinJavaComponent.get(ErrorLogger.class)).logError(signupError);
                    loginProgressDialogFragment.showResult(signupError.getMessage(), false, moreInformation, showErrorAction);
                }
                return;
            case 10:
                NewTrailNotificationsOnboardingFragment onboardingFragment = (NewTrailNotificationsOnboardingFragment) this.f$0;
                LoadResult loadResult = (LoadResult) obj;
                Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
                // Failure ends the onboarding through finishWithResult. Value and Cached each post
                // a runnable to the progress bar, so the work runs later on that view's message
                // queue. Any other LoadResult does nothing.
                if (loadResult instanceof LoadResult.Failure) {
                    onboardingFragment.finishWithResult();
                } else if (loadResult instanceof LoadResult.Value) {
                    View progressBar = onboardingFragment.loadingProgressBar;
                    if (progressBar != null) {
                        progressBar.post(new TaskRunnable(progressBar, 8));
                    } else {
                        // A null loadingProgressBar makes the intrinsic throw
                        // UninitializedPropertyAccessException naming the field; the throw null
                        // after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                        throw null;
                    }
                } else if (loadResult instanceof LoadResult.Cached) {
                    View cachedProgressBar = onboardingFragment.loadingProgressBar;
                    if (cachedProgressBar != null) {
                        // The bar is cast to ContentLoadingIndeterminateProgressBar to get its
                        // show runnable, so a bar of another View type fails with
                        // ClassCastException.
                        cachedProgressBar.post(((com.veldanix.wikilocandroid.view.views.ContentLoadingIndeterminateProgressBar) cachedProgressBar).getShowRunnable());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingProgressBar");
                        throw null;
                    }
                }
                return;
            case 11:
                PurchasesActivity purchasesActivity = (PurchasesActivity) this.f$0;
                Throwable purchasesError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(purchasesActivity, "this$0");
                // The activity's own logger is the app's single ErrorLogger.
                ErrorLogger purchasesLogger = (ErrorLogger) org.koin.java.KoinJavaComponent.get(ErrorLogger.class);
                Intrinsics.checkNotNullExpressionValue(purchasesError, "error");
                // The error is logged before finish(), so every error on this stream both gets
                // recorded and closes the purchases screen.
                purchasesLogger.logError(purchasesError);
                purchasesActivity.finish();
                return;
            case 12:
                ValviRelFragment valviRelFragment = (ValviRelFragment) this.f$0;
                Throwable clapsError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(valviRelFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(clapsError, "error");
                // Before the fragment has a view, getView() returns null and coordinatorLayout
                // stays null. showErrorOnView is still called, with null as the container.
                View rootView = valviRelFragment.getView();
                CoordinatorLayout coordinatorLayout = null;
                if (rootView != null) {
                    coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.valviRelList_rootContainer);
                }
                app.snackbar.ErrorLogger.showErrorOnView(clapsError, coordinatorLayout, null, 12);
                return;
            case 13:
                TrailDetailViewModel trailDetailViewModel = (TrailDetailViewModel) this.f$0;
                Throwable trailError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(trailDetailViewModel, "this$0");
                ErrorLogger trailLogger = (ErrorLogger) org.koin.java.KoinJavaComponent.get(ErrorLogger.class);
                Intrinsics.checkNotNullExpressionValue(trailError, "error");
                trailLogger.logError(trailError);
                return;
            case 14:
                UserListViewModel userListViewModel = (UserListViewModel) this.f$0;
                Throwable userListError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(userListViewModel, "this$0");
                com.jakewharton.rxrelay2.PublishRelay states = userListViewModel.getStates();
                Unit unit = Unit.INSTANCE;
                Intrinsics.checkNotNullExpressionValue(userListError, "error");
                // The error is wrapped in LoadResult.Failure keyed by Unit and pushed to the
                // states relay, so subscribers receive it as a state instead of as a terminal
                // error.
                states.accept(new LoadResult.Failure<>(unit, userListError));
                return;
            case 15:
                UserDetailFragment userDetailFragment = (UserDetailFragment) this.f$0;
                BlockedUsersState blockedUsersState = (BlockedUsersState) obj;
                UserDetailFragment.Companion companion = UserDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(userDetailFragment, "this$0");
                // Only the BlockedUserItem and Loaded states are drawn; any other state leaves the
                // screen as it was.
                if (blockedUsersState instanceof BlockedUsersState.BlockedUserItem) {
                    Intrinsics.checkNotNullExpressionValue(blockedUsersState, "state");
                    BlockedUsersState.BlockedUserItem blockedUserItem = (BlockedUsersState.BlockedUserItem) blockedUsersState;
                    // For a blocked user the explanation is shown, and nearly everything else
                    // about the user is hidden or cleared, leaving the name, the avatar and the
                    // organisation mark.
                    View explanationView = userDetailFragment.blockedExplanationText;
                    if (explanationView != null) {
                        explanationView.setVisibility(View.VISIBLE);
                    }
                    TextView explanationText = userDetailFragment.blockedExplanationText;
                    if (explanationText != null) {
                        // canUnblock drives both the text and the unblock button. True shows the
                        // you-blocked-this-user text with the button, and false shows the generic
                        // blocked text with the button GONE; the 0 and 8 passed below are
                        // View.VISIBLE and View.GONE.
                        explanationText.setText(userDetailFragment.getString(blockedUserItem.getBlockedUser().getCanUnblock() ? R.string.userDetail_youBlockedThisUser_explanation : R.string.userDetail_blockedUser_explanation));
                    }
                    View unblockButton = userDetailFragment.unblockButton;
                    if (unblockButton != null) {
                        unblockButton.setVisibility(blockedUserItem.getBlockedUser().getCanUnblock() ? 0 : 8);
                    }
                    View unblockClickTarget = userDetailFragment.unblockButton;
                    if (unblockClickTarget != null) {
                        // The listener is attached even when the button was just made GONE, so it
                        // is already wired if the button is visible.
                        unblockClickTarget.setOnClickListener(new UserDetailClickListener(userDetailFragment, 1));
                    }
                    TextView userNameText = userDetailFragment.userNameText;
                    if (userNameText != null) {
                        userNameText.setText(blockedUserItem.getBlockedUser().getName());
                    }
                    ImageLoader.load(userDetailFragment.avatarImage, blockedUserItem.getBlockedUser().getAvatar(), false);
                    TextView userRankText = userDetailFragment.userRankText;
                    if (userRankText != null) {
                        // The rank shows a dash instead of a number for a blocked user.
                        userRankText.setText("-");
                    }
                    View followsYouText = userDetailFragment.followsYouText;
                    if (followsYouText != null) {
                        followsYouText.setVisibility(View.GONE);
                    }
                    View followButton = userDetailFragment.followButton;
                    if (followButton != null) {
                        followButton.setVisibility(View.GONE);
                    }
                    View notificationButton = userDetailFragment.notificationButton;
                    if (notificationButton != null) {
                        notificationButton.setVisibility(View.GONE);
                    }
                    View descriptionView = userDetailFragment.descriptionText;
                    if (descriptionView != null) {
                        descriptionView.setVisibility(View.GONE);
                    }
                    View readMoreButton = userDetailFragment.readMoreButton;
                    if (readMoreButton != null) {
                        readMoreButton.setVisibility(View.GONE);
                    }
                    View memberText = userDetailFragment.memberText;
                    if (memberText != null) {
                        // INVISIBLE keeps the member text's layout space.
                        // The other elements use GONE and collapse.
                        memberText.setVisibility(View.INVISIBLE);
                    }
                    View linkButton = userDetailFragment.linkButton;
                    if (linkButton != null) {
                        linkButton.setVisibility(View.GONE);
                    }
                    View mailButton = userDetailFragment.mailButton;
                    if (mailButton != null) {
                        mailButton.setVisibility(View.GONE);
                    }
                    UsersItem followersItem = userDetailFragment.followersItem;
                    if (followersItem != null) {
                        // Nulling the three counts and then removing their click listeners stops
                        // the follower, following and mates lists from opening from this screen.
                        followersItem.setValue(null);
                    }
                    UsersItem followingItem = userDetailFragment.followingItem;
                    if (followingItem != null) {
                        followingItem.setValue(null);
                    }
                    UsersItem matesItem = userDetailFragment.matesItem;
                    if (matesItem != null) {
                        matesItem.setValue(null);
                    }
                    View followersView = userDetailFragment.followersItem;
                    if (followersView != null) {
                        followersView.setOnClickListener(null);
                    }
                    View followingView = userDetailFragment.followingItem;
                    if (followingView != null) {
                        followingView.setOnClickListener(null);
                    }
                    View matesView = userDetailFragment.matesItem;
                    if (matesView != null) {
                        matesView.setOnClickListener(null);
                    }
                    View orgText = userDetailFragment.orgText;
                    if (orgText != null) {
                        // The test is negated here: a non-organisation gets 8 (GONE) and an
                        // organisation gets 0 (VISIBLE).
                        orgText.setVisibility(!blockedUserItem.getBlockedUser().isOrg() ? 8 : 0);
                    }
                    View premiumBadge = userDetailFragment.premiumBadge;
                    if (premiumBadge != null) {
                        premiumBadge.setVisibility(View.GONE);
                    }
                    View mutedBadge = userDetailFragment.mutedBadge;
                    if (mutedBadge != null) {
                        mutedBadge.setVisibility(View.GONE);
                    }
                    TrailListsAdapter trailListsAdapter = userDetailFragment.trailListsAdapter;
                    if (trailListsAdapter != null) {
                        // The adapter gets an empty list rather than being skipped, so lists from
                        // an earlier Loaded state do not remain; a null adapter throws
                        // UninitializedPropertyAccessException.
                        trailListsAdapter.setTrailLists(kotlin.collections.CollectionsKt.emptyList());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("trailListsAdapter");
                        throw null;
                    }
                    View newListButton = userDetailFragment.newListButton;
                    if (newListButton != null) {
                        newListButton.setVisibility(View.GONE);
                    }
                    View listDeletedText = userDetailFragment.listDeletedText;
                    if (listDeletedText != null) {
                        listDeletedText.setVisibility(View.GONE);
                    }
                    View listsSection = userDetailFragment.listsSection;
                    if (listsSection != null) {
                        listsSection.setVisibility(View.GONE);
                    }
                    View overflowMenuButton = userDetailFragment.overflowMenuButton;
                    if (overflowMenuButton != null) {
                        overflowMenuButton.setVisibility(View.GONE);
                    }
                } else if (blockedUsersState instanceof BlockedUsersState.Loaded) {
                    Intrinsics.checkNotNullExpressionValue(blockedUsersState, "state");
                    BlockedUsersState.Loaded loaded = (BlockedUsersState.Loaded) blockedUsersState;
                    // The Loaded branch hides the blocked explanation and the unblock button, then
                    // fills the profile from the user, using zeros and nulls when the user is
                    // unusable.
                    View explanationView = userDetailFragment.blockedExplanationText;
                    if (explanationView != null) {
                        explanationView.setVisibility(View.GONE);
                    }
                    View unblockButton = userDetailFragment.unblockButton;
                    if (unblockButton != null) {
                        unblockButton.setVisibility(View.GONE);
                    }
                    UserDb user = loaded.getUser();
                    Objects.toString(user);
                    String name;
                    String avatar;
                    int followerCount;
                    String userRank;
                    int followingCount;
                    int matesCount;
                    boolean isOrg;
                    boolean premium;
                    // Profile values are taken only from a valid user with a positive rank. An
                    // invalid user, or a rank of 0 or below, leaves the name, avatar and rank
                    // null, all three counts 0 and both flags false. For example, a valid user
                    // with rank 0 shows an empty name and counts of 0.
                    if (user.isValid() && user.getUserRank() > 0) {
                        name = user.getName();
                        avatar = user.getAvatar();
                        followerCount = user.getFollowerCount();
                        followingCount = user.getFollowingCount();
                        matesCount = user.getMatesCount();
                        isOrg = user.isOrg();
                        premium = user.getPremium();
                        // The rank is formatted with the default locale's grouping, so rank 12345
                        // shows as "12,345" in an English locale. The follow button is enabled
                        // only in this branch; the else branch leaves it as it was.
                        userRank = NumberFormat.getNumberInstance().format((long) user.getUserRank());
                        View followButton = userDetailFragment.followButton;
                        if (followButton != null) {
                            followButton.setEnabled(true);
                        }
                    } else {
                        followerCount = 0;
                        name = null;
                        avatar = null;
                        userRank = null;
                        followingCount = 0;
                        matesCount = 0;
                        isOrg = false;
                        premium = false;
                    }
                    // bindUser receives the user before any view is filled, even when the user is
                    // invalid or unranked.
                    userDetailFragment.bindUser(user);
                    TextView userNameText = userDetailFragment.userNameText;
                    if (userNameText != null) {
                        userNameText.setText(name);
                    }
                    ImageLoader.load(userDetailFragment.avatarImage, avatar, false);
                    TextView userRankText = userDetailFragment.userRankText;
                    if (userRankText != null) {
                        userRankText.setText(userRank);
                    }
                    // The about text is shown only when the user is valid and the text is not
                    // empty, and addLayoutListener is called after it is set and made visible.
                    // Otherwise the description and the read-more button are both hidden.
                    if (user.isValid() && !TextUtils.isEmpty(user.getAbout())) {
                        TextView descriptionText = userDetailFragment.descriptionText;
                        if (descriptionText != null) {
                            descriptionText.setText(user.getAbout());
                        }
                        View descriptionView = userDetailFragment.descriptionText;
                        if (descriptionView != null) {
                            descriptionView.setVisibility(View.VISIBLE);
                        }
                        userDetailFragment.addLayoutListener();
                    } else {
                        View descriptionView = userDetailFragment.descriptionText;
                        if (descriptionView != null) {
                            descriptionView.setVisibility(View.GONE);
                        }
                        View readMoreButton = userDetailFragment.readMoreButton;
                        if (readMoreButton != null) {
                            readMoreButton.setVisibility(View.GONE);
                        }
                    }
                    // Contact buttons are built only for a valid user, and the new object's
                    // reference is not kept. checkNotNull throws if the member text, link button
                    // or mail button is null.
                    if (user.isValid()) {
                        androidx.fragment.app.FragmentActivity activity = userDetailFragment.getActivity();
                        EmailIntentLauncher emailIntentLauncher = userDetailFragment.appPickerContract;
                        androidx.activity.result.ActivityResultLauncher<List<ResolveInfo>> appPickerLauncher = userDetailFragment.appPickerLauncher;
                        TextView memberText = userDetailFragment.memberText;
                        Intrinsics.checkNotNull(memberText);
                        ImageButton linkButton = userDetailFragment.linkButton;
                        Intrinsics.checkNotNull(linkButton);
                        ImageButton mailButton = userDetailFragment.mailButton;
                        Intrinsics.checkNotNull(mailButton);
                        new UserContactButtons(activity, emailIntentLauncher, appPickerLauncher, user, memberText, linkButton, mailButton);
                    }
                    UsersItem followersItem = userDetailFragment.followersItem;
                    if (followersItem != null) {
                        // For an invalid or unranked user these counts are 0, not null as in the
                        // blocked branch. The three click listeners are restored with the fragment
                        // itself as the handler.
                        followersItem.setValue(Integer.valueOf(followerCount));
                    }
                    UsersItem followingItem = userDetailFragment.followingItem;
                    if (followingItem != null) {
                        followingItem.setValue(Integer.valueOf(followingCount));
                    }
                    UsersItem matesItem = userDetailFragment.matesItem;
                    if (matesItem != null) {
                        matesItem.setValue(Integer.valueOf(matesCount));
                    }
                    View followersView = userDetailFragment.followersItem;
                    if (followersView != null) {
                        followersView.setOnClickListener(userDetailFragment);
                    }
                    View followingView = userDetailFragment.followingItem;
                    if (followingView != null) {
                        followingView.setOnClickListener(userDetailFragment);
                    }
                    View matesView = userDetailFragment.matesItem;
                    if (matesView != null) {
                        matesView.setOnClickListener(userDetailFragment);
                    }
                    View orgText = userDetailFragment.orgText;
                    if (orgText != null) {
                        orgText.setVisibility(isOrg ? View.VISIBLE : View.GONE);
                    }
                    View premiumBadge = userDetailFragment.premiumBadge;
                    if (premiumBadge != null) {
                        premiumBadge.setVisibility(premium ? View.VISIBLE : View.GONE);
                    }
                    View premiumBadgeClickTarget = userDetailFragment.premiumBadge;
                    if (premiumBadgeClickTarget != null) {
                        // The premium badge is clickable only when the logged-in user lacks
                        // premium features, as LoggedUserProvider reports for the fragment's
                        // Realm.
                        premiumBadgeClickTarget.setClickable(!LoggedUserProvider.hasPremiumFeatures(userDetailFragment.getRealm()));
                    }
                    View mutedBadge = userDetailFragment.mutedBadge;
                    if (mutedBadge != null) {
                        // isMuted is read from the user directly rather than from the rank-gated
                        // values, so the muted badge follows it even for an unranked user.
                        mutedBadge.setVisibility(user.isMuted() ? 0 : 8);
                    }
                    TrailListsAdapter trailListsAdapter = userDetailFragment.trailListsAdapter;
                    if (trailListsAdapter != null) {
                        trailListsAdapter.setTrailLists(loaded.getItems());
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("trailListsAdapter");
                        throw null;
                    }
                    View newListButton = userDetailFragment.newListButton;
                    if (newListButton != null) {
                        // newListButton follows the refreshing flag and the overflow menu follows
                        // the loading flag. When the menu is hidden its listener is removed as
                        // well.
                        newListButton.setVisibility(loaded.getRefreshing() ? 0 : 8);
                    }
                    if (loaded.getLoading()) {
                        View overflowMenuButton = userDetailFragment.overflowMenuButton;
                        if (overflowMenuButton != null) {
                            overflowMenuButton.setVisibility(View.VISIBLE);
                        }
                        View overflowClickTarget = userDetailFragment.overflowMenuButton;
                        if (overflowClickTarget != null) {
                            overflowClickTarget.setOnClickListener(new ActivityClickListener(userDetailFragment, 5));
                        }
                    } else {
                        View overflowMenuButton = userDetailFragment.overflowMenuButton;
                        if (overflowMenuButton != null) {
                            overflowMenuButton.setVisibility(View.GONE);
                        }
                        View overflowClickTarget = userDetailFragment.overflowMenuButton;
                        if (overflowClickTarget != null) {
                            overflowClickTarget.setOnClickListener(null);
                        }
                    }
                    Date lastSync = loaded.getLastSync();
                    Unit deletionNoticeShown;
                    // A non-null lastSync shows the deletion notice with that time formatted by
                    // DateFormatUtils. deletionNoticeShown stays null only when lastSync is null,
                    // and then the notice is hidden.
                    if (lastSync != null) {
                        View listDeletedText = userDetailFragment.listDeletedText;
                        if (listDeletedText != null) {
                            listDeletedText.setVisibility(View.VISIBLE);
                        }
                        TextView listDeletedLabel = userDetailFragment.listDeletedText;
                        if (listDeletedLabel != null) {
                            DateFormatUtils dateFormatUtils = DateFormatUtils.INSTANCE;
                            listDeletedLabel.setText(userDetailFragment.getString(R.string.userDetail_listsWillBeDeleted, dateFormatUtils.formatDate(lastSync.getTime())));
                        }
                        deletionNoticeShown = Unit.INSTANCE;
                    } else {
                        deletionNoticeShown = null;
                    }
                    if (deletionNoticeShown == null) {
                        View listDeletedText = userDetailFragment.listDeletedText;
                        if (listDeletedText != null) {
                            listDeletedText.setVisibility(View.GONE);
                        }
                    }
                    Number trailListToOpen = userDetailFragment.trailListToOpen;
                    if (trailListToOpen != null) {
                        int listIndex = trailListToOpen.intValue();
                        // The list is opened through a post to the main looper, so the open runs
                        // after this binding has returned and the adapter already holds the new
                        // items.
                        new Handler(Looper.getMainLooper()).post(new ListOpenRunnable(userDetailFragment, listIndex, 1));
                    }
                }
                return;
            case 16:
                UserDetailViewModel userDetailViewModel = (UserDetailViewModel) this.f$0;
                Throwable userDetailError = (Throwable) obj;
                Intrinsics.checkNotNullParameter(userDetailViewModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(userDetailError, "error");
                // Errors go to the view model's reportError; a null error fails the expression
                // check first.
                userDetailViewModel.reportError(userDetailError);
                return;
            case 17:
                WaypointDetailFragment waypointDetailFragment = (WaypointDetailFragment) this.f$0;
                String altitude = (String) obj;
                // The altitude string arrives already formatted; only the localized elevation
                // units label is added here.
                waypointDetailFragment.altitudeView.setValueText(altitude, UnitsPreferences.MeasureFormat.elevation.getLocalizedUnitsDescription());
                return;
            case 18:
                LocationRecorder locationRecorder = (LocationRecorder) this.f$0;
                Throwable processorError = (Throwable) obj;
                // The error is wrapped in a RuntimeException with a fixed message, keeping the
                // original as its cause, and logged through the recorder's own logger.
                locationRecorder.logger.logError(new RuntimeException("an error occurred processing inside a LocationProcessor:", processorError));
                return;
            case 19:
                RecordingManager recordingManager = (RecordingManager) this.f$0;
                Boolean initialized = (Boolean) obj;
                // Every emitted value is forwarded with onNext, including repeats of the same
                // value.
                recordingManager.getInitialized().onNext(initialized);
                return;
            case 20:
                DemCalibrator demCalibrator = (DemCalibrator) this.f$0;
                Throwable calibrationError = (Throwable) obj;
                // The started flag is cleared before onFailure runs, so code in onFailure already
                // sees it as false. The exception is then reported with true as the second
                // argument.
                demCalibrator.started.set(false);
                demCalibrator.onFailure();
                AndroidUtils.reportException(calibrationError, true);
                return;
            case 21:
                BaseSearchActivity baseSearchActivity = (BaseSearchActivity) this.f$0;
                UserListResponse userListResponse = (UserListResponse) obj;
                Pattern queryPattern = BaseSearchActivity.nonLatinPattern;
                Objects.requireNonNull(baseSearchActivity);
                // Results are stored and searching is cleared before showDropdownItems, so the
                // dropdown is built from the new users with the search marked finished.
                baseSearchActivity.userResults = userListResponse.getUsers();
                baseSearchActivity.searching = false;
                baseSearchActivity.showDropdownItems();
                return;
            case 22:
                VeldanixPreferenceView veldanixPreferenceView = (VeldanixPreferenceView) this.f$0;
                RealmResults realmResults = (RealmResults) obj;
                // Only the size of the results is used; the preference is set from that count and
                // the rows themselves are not read.
                veldanixPreferenceView.setPreference(new SingleValueSetting(realmResults.size()));
                return;
            case 23:
                ConfigPresenter configPresenter = (ConfigPresenter) this.f$0;
                EmailMessage emailMessage = (EmailMessage) obj;
                ConfigActivity configActivity = configPresenter.activity;
                // The email is started through the config activity's appListProvider with its
                // appPicker, reached through the presenter's activity field.
                configActivity.appListProvider.startEmail(configActivity, emailMessage, configActivity.appPicker);
                return;
            case 24:
                SelectMatesActivity selectMatesActivity = (SelectMatesActivity) this.f$0;
                UserDb mate = (UserDb) obj;
                // These resets run before the own-user check, so paging restarts at 1, typing is
                // cleared and the search field is enabled again even when the chosen mate is
                // rejected.
                selectMatesActivity.paginatorCount = 1;
                selectMatesActivity.isTyping = false;
                selectMatesActivity.searchEditText.setEnabled(true);
                // The logged-in user cannot be added as their own mate. That case throws FakeError
                // with the localized message, and addUser is not reached.
                if (mate.getId() == LoggedUserProvider.getLastUserId()) {
                    throw new AndroidUtils.FakeError(selectMatesActivity.getString(R.string.saveTrail_companions_cannotBeYourOwnCompanion));
                }
                selectMatesActivity.adapter.addUser(mate);
                return;
            case 25:
                SignupActivity signupActivity = (SignupActivity) this.f$0;
                ValidsignResponse validsignResponse = (ValidsignResponse) obj;
                Objects.requireNonNull(signupActivity);
                // The comparison ignores case, so "ok" or "Ok" also marks the name valid. Any
                // other ret, null included, sets the response message as the field's error.
                if ("OK".equalsIgnoreCase(validsignResponse.ret)) {
                    signupActivity.nameField.setValid();
                    return;
                } else {
                    signupActivity.nameField.setError(validsignResponse.message);
                    return;
                }
            case 26:
                PicturesGalleryAdapter picturesGalleryAdapter = (PicturesGalleryAdapter) this.f$0;
                String picture = (String) obj;
                Intrinsics.checkNotNullParameter(picturesGalleryAdapter, "this$0");
                picturesGalleryAdapter.getGalleryPictures().add(picture);
                // The range starts at getItemCount() - 1, read after the add. It covers two items
                // when the list has just become one picture, and one item otherwise. For example,
                // if getItemCount() returns 5 after adding a fourth picture, one item is reported
                // at position 4.
                picturesGalleryAdapter.notifyItemRangeInserted(picturesGalleryAdapter.getItemCount() - 1, picturesGalleryAdapter.getGalleryPictures().size() == 1 ? 2 : 1);
                return;
            case 27:
                OrgsListFragment orgsListFragment = (OrgsListFragment) this.f$0;
                UserListResponse orgsResponse = (UserListResponse) obj;
                orgsListFragment.adapter.setItems(orgsResponse.getUsers());
                // The progress bar is hidden only after the users are set.
                orgsListFragment.progressBar.setVisibility(View.GONE);
                return;
            case 28:
                SignupLoginChooserFragment signupLoginChooserFragment = (SignupLoginChooserFragment) this.f$0;
                Throwable validationError = (Throwable) obj;
                String[] excludedPackages = SignupLoginChooserFragment.excludedPackages;
                Objects.requireNonNull(signupLoginChooserFragment);
                // The validation error state is set first in every path. With no one logged in and
                // an unauthorized error, the stored user is detached and the initial state is
                // worked out again. The server's message, when present, then replaces the message
                // text, and otherwise the error goes to showErrorInActivity. Without an
                // unauthorized error but with a nonzero last user id, a progress runnable and then
                // a reload run. With someone logged in, only showErrorInActivity is called, and a
                // zero last user id with another error leaves just the state change.
                signupLoginChooserFragment.setState(SignupLoginChooserFragment.ViewState.ACCOUNT_VALIDATION_ERROR);
                if (!LoggedUserProvider.isLoggedIn()) {
                    if (ConnectionUtils.isUnauthorized(validationError)) {
                        LoggedUserProvider.detachLoggedUser(null);
                        signupLoginChooserFragment.determineInitialState();
                        ErrorResponse errorResponse = ConnectionUtils.extractErrorResponse(validationError);
                        if (errorResponse == null || com.veldanix.dtomobile.utils.TextUtils.isEmpty(errorResponse.getMessage())) {
                            app.snackbar.ErrorLogger.showErrorInActivity(validationError, signupLoginChooserFragment.getActivity());
                        } else {
                            signupLoginChooserFragment.messageText.setText(errorResponse.getMessage());
                        }
                    } else if (!LoggedUserProvider.isLoggedIn() && LoggedUserProvider.getLastUserId() != 0) {
                        signupLoginChooserFragment.runThenRefresh(new ProgressRunnable(signupLoginChooserFragment, 2), new ReloadRunnable2(signupLoginChooserFragment, 1));
                    }
                } else {
                    app.snackbar.ErrorLogger.showErrorInActivity(validationError, signupLoginChooserFragment.getActivity());
                }
                return;
            // Every id from 29 upward lands here and treats the target as the map component.
            default:
                MapsforgeMapComponent mapComponent = (MapsforgeMapComponent) this.f$0;
                GeoPoint location = (GeoPoint) obj;
                Objects.requireNonNull(mapComponent);
                // The result of toString is discarded, but a null location throws
                // NullPointerException here, before the enabled check.
                location.toString();
                // While the user location is disabled, the update is dropped and the point is not
                // kept for later.
                if (mapComponent.isUserLocationEnabled()) {
                    mapComponent.setUserPosition(location);
                }
                return;
        }
    }
}
