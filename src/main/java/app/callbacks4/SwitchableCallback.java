/*
 * Callback that implements both RxJava Consumer and Action and switches on kind, casting target to
 * a different class in each case. accept covers kinds 0 to 7, plus a default for map location
 * icons. run covers kinds 0 to 3, plus a default for purchase analytics. A kind number means
 * unrelated things in accept and run, and a target of the wrong class fails with
 * ClassCastException at the cast.
 */
package app.callbacks4;

import android.view.View;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.OfflineMapItemDb;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.preferences.view.VeldanixPreferenceView;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.AdvancedActivity;
import com.veldanix.wikilocandroid.view.activities.NewReviewActivity;
import com.veldanix.wikilocandroid.view.activities.SignupActivity;
import com.veldanix.wikilocandroid.view.maps.MapControl;
import com.veldanix.wikilocandroid.view.maps.MapViewFragment;
import app.ui.OfflineMapDetailFragment;
import app.ui.PercentDownloadedTransaction;
import app.ui.RecordingFragment;
import app.ui.ReviewsFragment;
import app.ui.SignupLoginChooserFragment;
import app.ui.ProgressRunnable2;
import app.ui.listeners.ImageOverlay;
import app.consumers.LiveDataPublisher;
import app.misc.OfflineMaps;
import app.misc.PurchaseProcessor;
import app.onboarding2.OnboardingViewModel;
import app.social.follow.FeatureTip;
import app.report.ViewState;
import app.snackbar.ErrorLogger;
import analytics.events.BillingEvent;
import viewmodel.RecordingAlertManager;
import paging.state.LoadResult;

import java.util.Objects;

public final class SwitchableCallback implements io.reactivex.functions.Consumer, io.reactivex.functions.Action {
    public final int kind;
    public final Object target;

    public SwitchableCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            // On a preference error the check icon is hidden; the throwable is not used further.
            case 0:
                VeldanixPreferenceView preferenceView = (VeldanixPreferenceView) this.target;
                Throwable throwable = (Throwable) obj;
                preferenceView.setCheckIconVisibility(VeldanixPreferenceView.CheckState.GONE);
                return;
            case 1:
                // obj is turned into a string with toString and stored as a photo uri with flag
                // true. The selection is saved only when the trail id is positive; for id 0 or
                // less, only the uri is kept.
                SaveTrailOrWaypointActivity saveActivity = (SaveTrailOrWaypointActivity) this.target;
                Objects.requireNonNull(saveActivity);
                saveActivity.storePhotoUri(obj.toString(), true);
                if (saveActivity.getTrail().getId() <= 0) {
                    return;
                }
                saveActivity.savePhotoSelection();
                return;
            case 2:
                NewReviewActivity reviewActivity = (NewReviewActivity) this.target;
                Throwable loadError = (Throwable) obj;
                NewReviewActivity.Companion companion = NewReviewActivity.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reviewActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadError, "throwable");
                // On a load error the followed trail is cleared and the form is disabled. If any
                // view is null, Intrinsics.throwUninitializedPropertyAccessException gets its name and null
                // is thrown, so the later views stay enabled and no message is shown.
                reviewActivity.setFollowedTrail(null);
                // The previous review is bound again after the followed trail is cleared and
                // before any view is disabled.
                reviewActivity.bindPreviousReview();
                View view = reviewActivity.sendButton;
                if (view != null) {
                    view.setEnabled(false);
                    View view2 = reviewActivity.toolbarDoneButton;
                    if (view2 != null) {
                        view2.setEnabled(false);
                        View view3 = reviewActivity.descriptionField;
                        if (view3 != null) {
                            view3.setEnabled(false);
                            View view4 = reviewActivity.followedButton;
                            if (view4 != null) {
                                view4.setEnabled(false);
                                View view5 = reviewActivity.infoRatingView;
                                if (view5 != null) {
                                    view5.setEnabled(false);
                                    // The error is shown only after all five views have been
                                    // disabled.
                                    ErrorLogger.showError(loadError, reviewActivity, 0, null);
                                    return;
                                }
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rrInfo");
                                throw null;
                            }
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btFollowed");
                            throw null;
                        }
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("txtDescription");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btToolbarDone");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btSend");
                throw null;
            case 3:
                // On a signup error, only the email field's progress bar is hidden.
                SignupActivity signupActivity = (SignupActivity) this.target;
                Throwable signupError = (Throwable) obj;
                signupActivity.emailField.progressBar.setVisibility(android.view.View.GONE);
                return;
            case 4:
                // The Long tick value is ignored; each tick checks the stored map, but only while
                // it is valid and its status is Downloading.
                OfflineMapDetailFragment mapFragment = (OfflineMapDetailFragment) this.target;
                Long tick = (Long) obj;
                if (mapFragment.offlineMap.isValid() && mapFragment.offlineMap.getStatus() == OfflineMapItemDb.OfflineMapDownloadStatus.Downloading) {
                    float downloadProgress = OfflineMaps.getDownloadProgress(mapFragment.offlineMap.getIdDownloadManager(), mapFragment.offlineMap.getSize());
                    // Progress is written in a Realm transaction only when it differs from the
                    // stored percent, so unchanged ticks do nothing, not even updateButtons.
                    if (downloadProgress != mapFragment.offlineMap.getPercentDownloaded()) {
                        mapFragment.getRealm().executeTransaction(new PercentDownloadedTransaction(mapFragment, downloadProgress));
                        // After the write, -11 opens the insufficient-space dialog and 1.0 marks
                        // the download as completed; any other value only refreshes the buttons.
                        if (downloadProgress == -11.0f) {
                            OfflineMaps.showInsufficientSpaceDialog(mapFragment.getActivity(), mapFragment.offlineMap, 0);
                        }
                        if (downloadProgress == 1.0f) {
                            OfflineMaps.markDownloadCompleted(mapFragment.getRealm(), mapFragment.offlineMap);
                        }
                        mapFragment.updateButtons();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // Events not from pending always show their message. Pending events show it only
                // when notifyOnly is set; otherwise the alert is dismissed only when the event
                // equals NONE, and any other pending event is ignored.
                RecordingFragment recordingFragment = (RecordingFragment) this.target;
                RecordingAlertManager.AlertEvent alertEvent = (RecordingAlertManager.AlertEvent) obj;
                Objects.requireNonNull(recordingFragment);
                if (!alertEvent.fromPending) {
                    recordingFragment.alertView.setRecordingMessage(alertEvent.type);
                } else if (alertEvent.notifyOnly) {
                    recordingFragment.alertView.setRecordingMessage(alertEvent.type);
                } else if (alertEvent == RecordingAlertManager.AlertEvent.NONE) {
                    recordingFragment.alertView.dismiss();
                }
                return;
            case 6:
                // A send error is shown in the fragment's activity, and the sending state is reset
                // with both flags false.
                ReviewsFragment reviewsFragment = (ReviewsFragment) this.target;
                Throwable sendError = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reviewsFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sendError, "throwable");
                ErrorLogger.showError(sendError, reviewsFragment.getActivity(), 0, null);
                reviewsFragment.setSendingState(false, false);
                return;
            case 7:
                // The Response contents are not read; any emission shows the account-activated
                // dialog with a ProgressRunnable2 of kind 1.
                SignupLoginChooserFragment chooserFragment = (SignupLoginChooserFragment) this.target;
                retrofit2.Response response = (retrofit2.Response) obj;
                String[] excludedPackages = SignupLoginChooserFragment.excludedPackages;
                AndroidUtils.showFragmentDialog(chooserFragment.getActivity(), chooserFragment.getString(R.string.signup_validateAccount_welcome),
                        chooserFragment.getString(R.string.signup_validateAccount_accountActivated), R.drawable.checkbox_checked,
                        new ProgressRunnable2(chooserFragment, 1));
                return;
            default:
                // Here target is the icon, which may be null, and obj is the map control. A null
                // control does nothing. A null icon only refreshes the map; otherwise user
                // location is disabled before the icon resource is set.
                MapControl.UserLocationIcon userLocationIcon = (MapControl.UserLocationIcon) this.target;
                MapControl mapControl = (MapControl) obj;
                boolean rotationEnabled = MapViewFragment.mapRotationV2Enabled;
                if (mapControl != null) {
                    if (userLocationIcon == null) {
                        mapControl.refreshMap();
                        return;
                    }
                    mapControl.disableUserLocation();
                    mapControl.setUserLocationIcon(userLocationIcon.getResource());
                    return;
                }
                return;
        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            // Detaches the publisher from its source's observers.
            case 0:
                LiveDataPublisher publisher = (LiveDataPublisher) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publisher, "this$0");
                publisher.getSource().removeObserver(publisher);
                return;
            case 1:
                // Sets the clap icon's repeat count to 0.
                ImageOverlay overlay = (ImageOverlay) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(overlay, "this$0");
                overlay.clapIcon.setRepeatCount(0);
                return;
            case 2:
                // Emits a cached Unit result, then Idle navigation, then marks the bulk-subscribe
                // tip as seen, in that order.
                OnboardingViewModel onboardingViewModel = (OnboardingViewModel) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onboardingViewModel, "this$0");
                onboardingViewModel.events.accept(new LoadResult.Cached<>(kotlin.Unit.INSTANCE));
                onboardingViewModel.navigation.accept(OnboardingViewModel.OnboardingEvent.Idle.INSTANCE);
                onboardingViewModel.onboardingManager.markSeen(FeatureTip.BULK_SUBSCRIBE_NEW_TRAIL_NOTIFICATION);
                return;
            case 3:
                // Pushes the Empty view state to the pending events.
                ReportUserGeneratedContentViewModel reportViewModel = (ReportUserGeneratedContentViewModel) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(reportViewModel, "this$0");
                reportViewModel.getPendingEvents().accept(ViewState.Empty.INSTANCE);
                return;
            default:
                // Records a purchase success event through the processor's analytics.
                PurchaseProcessor purchaseProcessor = (PurchaseProcessor) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(purchaseProcessor, "this$0");
                purchaseProcessor.getAnalytics().withRealm(new BillingEvent.PurchaseSuccessEvent());
                return;
        }
    }
}
