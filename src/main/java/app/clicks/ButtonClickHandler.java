/*
 * Dispatches button clicks the same way as ActionClickHandler: the stored integer kind picks a
 * case in onClick, which casts the stored owner to the class that case expects. Cases 0 to 18
 * cover demo alerts, upload checks, list deletion, onboarding choices, compass calibration, web
 * pages, skipping login, the weather paywall and map-area searches; any other kind reloads a
 * MeteoView forecast. Some cases only forward to a listener or view model and do nothing when that
 * target is null, while others throw when a required field is missing. RxJava work is subscribed
 * at once and its Disposable is kept by the owner or its view model.
 */
package app.clicks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import viewmodel.RecordingAlertManager;
import analytics.events.OnboardingEvent;
import app.callbacks4.SwitchableCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import app.dialogs2.CourtesyDialog;
import app.dialogs2.TrailPrivacyChangedDialog;
import app.dialogs2.VeldanixDialogFragment;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import app.feature.AppFeature;
import feature.flags.FeatureFlags;
import app.ui.ReviewsFragment;
import app.ui.SignupLoginChooserFragment;
import app.ui.TrailDetailFragment;
import app.ui.TrailsListFragment;
import app.ui.ZpasSearchFragment;
import app.callbacks2.CallbackDispatcher;
import org.koin.java.KoinJavaComponent;
import labs.LabsCallable;
import app.sync.state.SyncStateManager;
import lists.ListDeleteListener;
import app.favorites.EditFavoriteListDialog;
import taltedex.TalteDexAdapter;
import app.notificationsettings.NotificationSettingsAdapter;
import onboarding.notifications.NewTrailNotificationsOnboardingFragment;
import app.onboarding2.OnboardingViewModel;
import app.ui.listeners.ImageOverlay;
import app.premium.PremiumFeature;
import app.recording.CompassManager;
import app.recording.HeadingMotionListener;
import app.recording.RecordingMessage;
import app.remote.LoggedRequestHelper;
import app.remote.NewTrailsNotificationCall;
import app.remote.UserRepository2;
import selection.RadioGroupHelper;
import app.social.follow.FeatureTip;
import app.social.follow.FollowType;
import app.uploads.troubleshooting.TroubleshootingAdapter;
import app.userdetail.ExtendedUserDetailActionsDialog;
import app.userdetail.UserDetailFragment;
import app.sync2.ServerUrls;
import util.UiUtils;
import app.viewmodel.BaseViewModel;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.repository.UserRepository;
import com.veldanix.wikilocandroid.featureflag.view.NavigationAlertsDemoActivity;
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;
import com.veldanix.wikilocandroid.selector.SelectorActivity;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.AdvancedActivity;
import com.veldanix.wikilocandroid.view.activities.CalibrateCompassDialogActivity;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.activities.WebviewActivity;
import com.veldanix.wikilocandroid.view.views.MeteoView;
import com.veldanix.wikilocandroid.view.views.RecordingAlertView;

import java.util.Objects;
import java.util.Set;

/**
 * Kind values here are numbered independently of ActionClickHandler, so the same number means a
 * different action in each class.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    /**
     * 0 to 18 have dedicated cases; any other value reaches the MeteoView default.
     */
    public final int kind;
    public final Object owner;

    public ButtonClickHandler(Object owner, int type) {
        this.kind = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavigationAlertsDemoActivity alertsActivity = (NavigationAlertsDemoActivity) this.owner;
                Intrinsics.checkNotNullParameter(alertsActivity, "this$0");
                NavigationAlertsDemoActivity.NavigationAlertType[] values = NavigationAlertsDemoActivity.NavigationAlertType.values();
                AdapterView<?> adapterView = alertsActivity.alertTypeSpinner;
                if (adapterView == null) {
                    throw null;
                }
                // The spinner position indexes NavigationAlertType.values() directly, so the
                // spinner's items must be listed in enum order; a position of -1, when nothing is
                // selected, would throw ArrayIndexOutOfBoundsException.
                RecordingMessage message = values[adapterView.getSelectedItemPosition()].getMessage();
                // The same message is sent to the recording service as an alert event and then
                // shown directly in the demo alert view.
                alertsActivity.getRecordingService().onRecordingEvent(new RecordingAlertManager.AlertEvent(message, false));
                RecordingAlertView recordingAlertView = alertsActivity.navigationAlerts_alertView;
                if (recordingAlertView == null) {
                    throw null;
                }
                recordingAlertView.setRecordingMessage(message);
                return;
            case 1:
                VeldanixLabsActivity labsActivity = (VeldanixLabsActivity) this.owner;
                Intrinsics.checkNotNullParameter(labsActivity, "this$0");
                labsActivity.showProgress("Checking uploads state…", true, null);
                SyncStateManager labsViewModel = labsActivity.getLabsViewModel();
                labsViewModel.getClass();
                LabsCallable checkUploads = new LabsCallable(labsViewModel, 0);
                // No scheduler is set, so the check runs during subscribe and its result reaches
                // ListenerDispatcher or LabsFeaturesConsumer before this case returns.
                Disposable subscription = io.reactivex.Single.fromCallable(checkUploads).subscribe(new ListenerDispatcher(labsActivity, 0), new LabsFeaturesConsumer(labsActivity, 1));
                CompositeDisposable compositeDisposable = labsActivity.disposables;
                Intrinsics.checkNotNullExpressionValue(compositeDisposable, "disposables");
                compositeDisposable.add(subscription);
                return;
            case 2:
                EditFavoriteListDialog listEditor = (EditFavoriteListDialog) this.owner;
                EditFavoriteListDialog.Companion companion = EditFavoriteListDialog.Companion;
                Intrinsics.checkNotNullParameter(listEditor, "this$0");
                // Builds a delete confirmation dialog: title and message come from string
                // resources, there is no icon, and the user can cancel it.
                VeldanixDialogFragment dialog = new VeldanixDialogFragment();
                dialog.titleState.state = R.string.editCreateList_deleteList_title;
                dialog.iconRes = 0;
                dialog.messageState.state = R.string.editCreateList_deleteList_msg;
                dialog.setCancelable(true);
                // The delete button is drawn in red and the second button declines; the
                // ListDeleteListener set next receives the choice and holds this editor.
                dialog.setButtonState(3, R.string.editCreateList_deleteList_delete, null, R.color.colorRed);
                dialog.setButtonId(1, R.string.editCreateList_deleteList_no);
                dialog.listener = new ListDeleteListener(listEditor);
                dialog.showDialogOrPost(listEditor.getActivity());
                return;
            case 3:
                ImageOverlay overlay = (ImageOverlay) this.owner;
                Intrinsics.checkNotNullParameter(overlay, "this$0");
                // Optional Kotlin callback; when none is set the click is ignored.
                kotlin.jvm.functions.Function0<Unit> clapsListener = overlay.getOnViewClapsListener();
                if (clapsListener != null) {
                    clapsListener.invoke();
                    return;
                }
                return;
            case 4:
                // Forwards the mute click to the captured adapter listener without passing any row
                // data.
                TalteDexAdapter.TalteDexListener mutedListener = (TalteDexAdapter.TalteDexListener) this.owner;
                Intrinsics.checkNotNullParameter(mutedListener, "$listener");
                mutedListener.onMuteClicked();
                return;
            case 5:
                NotificationSettingsAdapter.TalteDexListener talteDexListener = (NotificationSettingsAdapter.TalteDexListener) this.owner;
                Intrinsics.checkNotNullParameter(talteDexListener, "$talteDexListener");
                talteDexListener.onTalteDexClicked();
                return;
            case 6:
                NewTrailNotificationsOnboardingFragment onboardingFragment = (NewTrailNotificationsOnboardingFragment) this.owner;
                Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
                RadioGroupHelper radioGroup = onboardingFragment.radioGroup;
                // A missing radio group or no checked button leaves checkedId null.
                Integer checkedId = radioGroup != null ? radioGroup.checkedId : null;
                // Maps the checked button id to a FollowType of followees, trail buddies or none,
                // and any other id, or null, to null; for example, a checked buddies button gives
                // TRAIL_BUDDIES.
                FollowType value = checkedId != null && checkedId.intValue() == R.id.onboardingNewTrailNotifications_autoEnable_optionFollowees_radioButton ? FollowType.FOLLOWEES : (checkedId != null && checkedId.intValue() == R.id.onboardingNewTrailNotifications_autoEnable_optionBuddies_radioButton) ? FollowType.TRAIL_BUDDIES : (checkedId != null && checkedId.intValue() == R.id.onboardingNewTrailNotifications_autoEnable_optionNone_radioButton) ? FollowType.NONE : null;
                OnboardingViewModel viewModel = onboardingFragment.getViewModel();
                // The analytics event is tracked before branching, so it is recorded even when no
                // option was chosen and value is null.
                viewModel.onboardingAnalytics.track(new OnboardingEvent.OnboardingNewTrailNotificationEvent(value));
                // NONE is a real choice and still goes to the server; only a null value skips the
                // request.
                if (value != null) {
                    onboardingFragment.loadingProgressBar.setVisibility(View.VISIBLE);
                    UserRepository userRepository = viewModel.userRepository.getValue();
                    userRepository.getClass();
                    UserRepository2 remoteRepository = userRepository.getUserApiAdapter();
                    remoteRepository.getClass();
                    // The NewTrailsNotificationCall carrying the choice is wrapped by the
                    // repository's applyPolicy, and ignoreElement below drops any emitted item so
                    // only completion or failure reaches the callbacks.
                    io.reactivex.Maybe loggedCall = remoteRepository.applyPolicy(true, true, false, true, new NewTrailsNotificationCall(remoteRepository, value));
                    SwitchableCallback onComplete = new SwitchableCallback(viewModel, 2);
                    CallbackDispatcher onError = new CallbackDispatcher(viewModel, 12);
                    // The subscription is stored in the view model's disposables rather than the
                    // fragment's.
                    viewModel.disposables.add(loggedCall.ignoreElement().subscribe(onComplete, onError));
                } else {
                    // With no choice, the bulk-subscribe tip is marked seen and Idle is emitted,
                    // so onboarding moves on with no network call and no progress bar.
                    viewModel.onboardingManager.markSeen(FeatureTip.BULK_SUBSCRIBE_NEW_TRAIL_NOTIFICATION);
                    viewModel.navigation.accept(OnboardingViewModel.OnboardingEvent.Idle.INSTANCE);
                }
                return;
            case 7:
                TroubleshootingAdapter.TroubleshootingDelegate delegate = (TroubleshootingAdapter.TroubleshootingDelegate) this.owner;
                Intrinsics.checkNotNullParameter(delegate, "$delegate");
                delegate.onRetry();
                return;
            case 8:
                ExtendedUserDetailActionsDialog actionsDialog = (ExtendedUserDetailActionsDialog) this.owner;
                ExtendedUserDetailActionsDialog.Companion dialogCompanion = ExtendedUserDetailActionsDialog.Companion;
                Intrinsics.checkNotNullParameter(actionsDialog, "this$0");
                ExtendedUserDetailActionsDialog.ActionListener actionListener = actionsDialog.listener;
                if (actionListener != null) {
                    // The listener is optional; dismiss() below runs either way.
                    actionListener.onMute();
                }
                actionsDialog.dismiss();
                return;
            case 9:
                UserDetailFragment userDetailFragment = (UserDetailFragment) this.owner;
                UserDetailFragment.Companion userDetailCompanion = UserDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(userDetailFragment, "this$0");
                // On tablets the back event is not sent and the click does nothing; on phones a
                // null view model throws.
                if (!UiUtils.isTablet(userDetailFragment.requireContext())) {
                    BaseViewModel baseViewModel = userDetailFragment.viewModel;
                    if (baseViewModel == null) {
                        throw null;
                    }
                    baseViewModel.getInputSubject().onNext(UserDetailViewModel.UserDetailEvent.Back.INSTANCE);
                    return;
                }
                return;
            case 10:
                SelectorActivity selectorActivity = (SelectorActivity) this.owner;
                Intrinsics.checkNotNullParameter(selectorActivity, "this$0");
                // Finishes with the ids the selector started with, not the current selectedIds,
                // and without saving recent ids, so selections changed on screen are not returned.
                Set<Integer> set = selectorActivity.initialSelectedIds;
                if (set != null) {
                    selectorActivity.finishWithSelection(set);
                    return;
                }
                throw null;
            case 11:
                AdvancedActivity advancedActivity = (AdvancedActivity) this.owner;
                Objects.requireNonNull(advancedActivity);
                // The heading listener is fetched from Koin on every click, not cached.
                HeadingMotionListener headingMotionListener = (HeadingMotionListener) KoinJavaComponent.get(HeadingMotionListener.class, null, null);
                AppFeature appFeature = AppFeature.MAP_ROTATION_V2;
                // The flag decides which check counts: with MAP_ROTATION_V2 on, the heading
                // listener must report sensors; with it off, CompassManager must be available.
                // Example: flag on and no sensors makes both halves true, so the not-found message
                // shows; flag off with a compass makes the right half false, so calibration opens.
                if (!(FeatureFlags.isFeatureEnabled(appFeature) && headingMotionListener.getHasSensors()) && (FeatureFlags.isFeatureEnabled(appFeature) || !CompassManager.isAvailable())) {
                    AndroidUtils.showDialogMessage(advancedActivity, advancedActivity.getString(R.string.advancedSettings_calibrateCompass_compassNotFound));
                    return;
                } else {
                    advancedActivity.startActivity(new Intent(advancedActivity, CalibrateCompassDialogActivity.class));
                    return;
                }
            case 12:
                ConfigActivity configActivity = (ConfigActivity) this.owner;
                String string = configActivity.getString(R.string.settings_termsOfUse_appbar);
                // The terms URL is built like the help page URL: server base URL plus a path from
                // string resources.
                String url = ServerUrls.getBaseUrl() + configActivity.getString(R.string.common_termsUrl);
                Intent webIntent = new Intent(configActivity, WebviewActivity.class);
                webIntent.putExtra("extraTitle", string);
                webIntent.putExtra("extraUrl", url);
                configActivity.startActivity(webIntent);
                return;
            case 13:
                Fragment courtesyDialog = (CourtesyDialog) this.owner;
                Intrinsics.checkNotNullParameter(courtesyDialog, "this$0");
                // The page is the server base URL plus "/veldanix/org.do", opened with an
                // ACTION_VIEW intent.
                courtesyDialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getBaseUrl() + "/veldanix/org.do")));
                return;
            case 14:
                DialogFragment privacyDialog = (TrailPrivacyChangedDialog) this.owner;
                Intrinsics.checkNotNullParameter(privacyDialog, "this$0");
                privacyDialog.dismiss();
                return;
            case 15:
                ReviewsFragment reviewsFragment = (ReviewsFragment) this.owner;
                Intrinsics.checkNotNullParameter(reviewsFragment, "this$0");
                reviewsFragment.sendComment();
                return;
            case 16:
                // The listener is read from the fragment at click time and must be a
                // ChooserCallback, since it is cast to reach its activity.
                SignupLoginChooserFragment.SmartLockListener smartLockListener = ((SignupLoginChooserFragment) this.owner).activityCallback;
                if (smartLockListener != null) {
                    // Skipping login finishes the chooser activity with result code 1.
                    SignupLoginChooserActivity.finishWithResult(((SignupLoginChooserActivity.ChooserCallback) smartLockListener).activity, 1);
                    return;
                } else {
                    // Without a listener the skip is reported as an exception instead of crashing,
                    // and the screen stays open.
                    com.veldanix.wikilocandroid.utils.AndroidUtils.reportException(new RuntimeException("skip login without listener"), true);
                    return;
                }
            case 17:
                Fragment trailDetail = (TrailDetailFragment) this.owner;
                FragmentActivity activity = trailDetail.requireActivity();
                PremiumFeature feature = PremiumFeature.WEATHER;
                Integer source = 5;
                PaywallActivity.Launcher launcher = PaywallActivity.Launcher;
                // Opens the paywall for the weather feature with source value 5 and null as the
                // last argument.
                launcher.launch(activity, feature, source, null);
                return;
            case 18:
                ZpasSearchFragment.ZpasHost host = ((ZpasSearchFragment) this.owner).host;
                if (host != null) {
                    // The host is cast to TrailsListFragment; any other host class throws
                    // ClassCastException.
                    TrailsListFragment trailsListFragment = (TrailsListFragment) host;
                    // Loading restarts only when applyMapArea returns true, and reloadOnResume is
                    // then cleared.
                    if (trailsListFragment.applyMapArea()) {
                        trailsListFragment.trailsDataSource.restartLoading();
                        trailsListFragment.reloadOnResume = false;
                        return;
                    }
                    return;
                }
                return;
            default:
                MeteoView meteoView = (MeteoView) this.owner;
                Intrinsics.checkNotNullParameter(meteoView, "this$0");
                // Every kind outside 0 to 18 lands here and reloads the forecast, passing true.
                meteoView.loadForecast(true);
                return;
        }
    }
}
