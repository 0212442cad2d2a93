/*
 * Maps a view click to one of many screen actions by an integer code given at construction,
 * casting the stored target to the type that code expects. Codes 0 through 16 each have a branch,
 * and any other code dismisses a HintView. The branches open screens, pass choices back through
 * optional Kotlin function callbacks, and dismiss dialogs. A target of the wrong type for its code
 * throws ClassCastException on click.
 */
package app.clicks;

import android.content.Intent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.featureflag.view.NavigationAlertsDemoActivity;
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;
import com.veldanix.wikilocandroid.mvvm.notificationSettings.view.NotificationSettingsActivity;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.mvvm.purchases.view.PurchasesActivity;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.mvvm.uploadTroubleshooting.view.UploadTroubleshootingActivity;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.AdvancedActivity;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;
import com.veldanix.wikilocandroid.view.activities.EditProfileActivity;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import com.veldanix.wikilocandroid.view.views.HintView;

import app.callbacks4.ShareDialogActivity;
import app.dialogs2.QrScannerExplanationDialog;
import app.dialogs2.SaveAsDraftLearnMoreDialog;
import app.dialogs2.TrailPrivacyChangedDialog;
import app.dialogs2.TrailPrivacySelectorDialog;
import app.misc.AnalyticsLogger;
import app.misc.AvatarChanger;
import app.misc.AvatarResultHandler;
import app.notification.MuteDuration;
import app.notificationsettings.MuteNotificationsDialogFragment;
import app.sync2.LoggedUserProvider;
import app.ui.listeners.ImageOverlay;
import app.userdetail.ExtendedUserDetailActionsDialog;
import app.userdetail.UserDetailFragment;
import app.consumers.ConsumerDispatcher;
import app.snackbar.ErrorLogger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.callbacks3.CallbackDispatcher;
import app.blockuser.BlockUserFragment;

import java.util.Objects;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                VeldanixLabsActivity veldanixLabsActivity = (VeldanixLabsActivity) target;
                Intrinsics.checkNotNullParameter(veldanixLabsActivity, "this$0");
                veldanixLabsActivity.startActivity(new Intent(veldanixLabsActivity, NavigationAlertsDemoActivity.class));
                return;
            }
            case 1: {
                ImageOverlay imageOverlay = (ImageOverlay) target;
                Intrinsics.checkNotNullParameter(imageOverlay, "this$0");
                // The author callback is optional; without it the click does nothing.
                Function0<Unit> function0 = imageOverlay.getOnViewAuthorListener();
                if (function0 != null) {
                    function0.invoke();
                }
                return;
            }
            case 2: {
                NotificationSettingsActivity notificationSettingsActivity = (NotificationSettingsActivity) target;
                Intrinsics.checkNotNullParameter(notificationSettingsActivity, "this$0");
                // Opens the system notification settings for this app's package. If starting it
                // throws, the exception is caught and shown on the coordinator layout when one
                // exists, so a failed launch does not crash the screen.
                Intent build = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                build.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, notificationSettingsActivity.getPackageName());
                try {
                    notificationSettingsActivity.startActivity(build);
                } catch (Exception e) {
                    CoordinatorLayout coordinatorLayout = notificationSettingsActivity.coordinatorLayout;
                    if (coordinatorLayout != null) {
                        ErrorLogger.showErrorOnView(e, coordinatorLayout, null, 12);
                    }
                }
                return;
            }
            case 3: {
                MuteNotificationsDialogFragment muteNotificationsDialogFragment = (MuteNotificationsDialogFragment) target;
                Intrinsics.checkNotNullParameter(muteNotificationsDialogFragment, "this$0");
                Function1 onDurationSelected = muteNotificationsDialogFragment.getOnDurationSelected();
                if (onDurationSelected != null) {
                    // This button always picks EIGHT_HOURS. The callback may be unset, and the
                    // dialog closes either way.
                    onDurationSelected.invoke(MuteDuration.EIGHT_HOURS);
                }
                muteNotificationsDialogFragment.dismiss();
                return;
            }
            case 4: {
                PaywallActivity paywallActivity = (PaywallActivity) target;
                PaywallActivity.Launcher launcher = PaywallActivity.Launcher;
                Intrinsics.checkNotNullParameter(paywallActivity, "this$0");
                Intrinsics.checkNotNullParameter(view, "v");
                // Moves the selection between the two plan buttons. The one-year button's state
                // decides which button counts as selected: if it is not selected, the three-month
                // button is assumed to be. That button is cleared, then the clicked view is
                // selected.
                View oneYearButton = paywallActivity.oneYearButton;
                Intrinsics.checkNotNull(oneYearButton);
                View selectedButton;
                if (oneYearButton.isSelected()) {
                    selectedButton = paywallActivity.oneYearButton;
                } else {
                    selectedButton = paywallActivity.threeMonthsButton;
                }
                Intrinsics.checkNotNull(selectedButton);
                selectedButton.setSelected(false);
                view.setSelected(true);
                return;
            }
            case 5: {
                BlockUserFragment blockUserDialog = (BlockUserFragment) target;
                BlockUserFragment.Companion companion = BlockUserFragment.Companion;
                Intrinsics.checkNotNullParameter(blockUserDialog, "this$0");
                ReportUserGeneratedContentViewModel reportViewModel = blockUserDialog.getViewModel();
                // Same login check as ActivityClickListener code 2: the result and any error go to
                // the view model's dispatchers with code 11.
                reportViewModel.disposables.add(reportViewModel.getUserRepository().isLoggedIn().subscribe(new CallbackDispatcher(reportViewModel, 11), new ConsumerDispatcher(reportViewModel, 11)));
                return;
            }
            case 6: {
                ExtendedUserDetailActionsDialog extendedUserDetailActionsDialog = (ExtendedUserDetailActionsDialog) target;
                ExtendedUserDetailActionsDialog.Companion factory = ExtendedUserDetailActionsDialog.Companion;
                Intrinsics.checkNotNullParameter(extendedUserDetailActionsDialog, "this$0");
                // Unlike ActivityClickListener code 4, this dismisses without telling the dialog's
                // listener.
                extendedUserDetailActionsDialog.dismiss();
                return;
            }
            case 7: {
                UserDetailFragment userDetailFragment = (UserDetailFragment) target;
                UserDetailFragment.Companion companion2 = UserDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(userDetailFragment, "this$0");
                userDetailFragment.launchActivity(new Intent(userDetailFragment.getContext(), ConfigActivity.class));
                return;
            }
            case 8: {
                ((VeldanixPreferenceView) target).spinner.performClick();
                return;
            }
            case 9: {
                ShareDialogActivity shareDialogActivity = (ShareDialogActivity) target;
                Objects.requireNonNull(shareDialogActivity);
                // The share target is recorded before sharing. The first package is used if it is
                // installed; otherwise the second is used, with no install check.
                shareDialogActivity.selectedTarget = AnalyticsLogger.ShareTarget.FACEBOOK;
                if (AndroidUtils.isPackageInstalled(shareDialogActivity, "com.facebook.katana")) {
                    shareDialogActivity.shareToPackage("com.facebook.katana", null);
                } else {
                    shareDialogActivity.shareToPackage("com.facebook.lite", null);
                }
                return;
            }
            case 10: {
                AdvancedActivity advancedActivity = (AdvancedActivity) target;
                Objects.requireNonNull(advancedActivity);
                advancedActivity.startActivity(new Intent(advancedActivity, UploadTroubleshootingActivity.class));
                return;
            }
            case 11: {
                ConfigActivity configActivity = (ConfigActivity) target;
                LoggedUserDb loggedUser = LoggedUserProvider.getLoggedUser(configActivity.getRealm());
                // A user with at least one ordered product opens purchases with request code 1. A
                // null user or an empty product list opens the paywall instead.
                if (loggedUser != null && loggedUser.orderedProducts().size() > 0) {
                    configActivity.startActivityForResult(new Intent(configActivity, PurchasesActivity.class), 1);
                } else {
                    PaywallActivity.Launcher launcher2 = PaywallActivity.Launcher;
                    launcher2.launch(configActivity, null, null, null);
                }
                return;
            }
            case 12: {
                EditProfileActivity editProfileActivity = (EditProfileActivity) target;
                Intrinsics.checkNotNullParameter(editProfileActivity, "this$0");
                AvatarChanger avatarChanger = editProfileActivity.avatarPicker;
                // With no avatar picker the result handler is set to null. Otherwise it holds what
                // the source dialog returns, cast to AvatarResultHandler.
                editProfileActivity.activityResultHandler = (AvatarResultHandler) (avatarChanger != null ? avatarChanger.showAvatarSourceDialog() : null);
                return;
            }
            case 13: {
                SaveTrailActivity saveTrailActivity = (SaveTrailActivity) target;
                Objects.requireNonNull(saveTrailActivity);
                new SaveAsDraftLearnMoreDialog().show(saveTrailActivity.getSupportFragmentManager(), null);
                return;
            }
            case 14: {
                QrScannerExplanationDialog qrScannerExplanationDialog = (QrScannerExplanationDialog) target;
                String str = QrScannerExplanationDialog.TAG;
                Intrinsics.checkNotNullParameter(qrScannerExplanationDialog, "this$0");
                qrScannerExplanationDialog.dismiss();
                return;
            }
            case 15: {
                TrailPrivacyChangedDialog trailPrivacyChangedDialog = (TrailPrivacyChangedDialog) target;
                Intrinsics.checkNotNullParameter(trailPrivacyChangedDialog, "this$0");
                // The confirm callback runs before the dismiss and is invoked without a null
                // check.
                trailPrivacyChangedDialog.getOnConfirm().invoke();
                trailPrivacyChangedDialog.dismiss();
                return;
            }
            case 16: {
                TrailPrivacySelectorDialog trailPrivacySelectorDialog = (TrailPrivacySelectorDialog) target;
                Intrinsics.checkNotNullParameter(trailPrivacySelectorDialog, "this$0");
                // Both privacy values are lateinit, so reading either before it is set throws. The
                // callback fires only when the choice differs from oldPrivacy, so confirming the
                // same level reports nothing. The dialog closes either way.
                TrailDb.PrivacyLevel newPrivacy = trailPrivacySelectorDialog.getSelectedPrivacy();
                if (newPrivacy == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedPrivacy");
                    throw null;
                }
                TrailDb.PrivacyLevel oldPrivacy = trailPrivacySelectorDialog.oldPrivacy;
                if (oldPrivacy == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("oldPrivacy");
                    throw null;
                }
                if (newPrivacy != oldPrivacy) {
                    trailPrivacySelectorDialog.getOnPrivacySelected().invoke(newPrivacy);
                }
                trailPrivacySelectorDialog.dismiss();
                return;
            }
            default: {
                // Reached by every code outside 0 to 16, which all must carry a HintView target.
                HintView hintView = (HintView) target;
                Intrinsics.checkNotNullParameter(hintView, "this$0");
                hintView.dismiss();
                return;
            }
        }
    }

    /**
     * Takes the target first, then the action code.
     */
    public SettingsClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }
}
