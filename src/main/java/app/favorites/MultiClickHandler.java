/*
 * Sends clicks from many screens through one View.OnClickListener. $switch chooses the action, and
 * $this holds the single captured object that each case casts to its own type. The cases dismiss
 * dialogs and finish activities, start view-model work (loading favorite lists, reporting content,
 * sending a trail), handle login state on the sign-up chooser, and store when the map-type tooltip
 * was closed. Every case runs inside one try block, and its catch rethrows the Throwable unchanged
 * through rethrow$, so checked exceptions leave onClick without being wrapped.
 */
package app.favorites;

import app.blockuser.BlockUserFragment;
import app.callbacks.CallbackDispatcher;
import app.callbacks2.SwitchingCallback;
import app.callbacks4.BaseActivity;
import app.callbacks4.SwitchableCallback;
import app.dialogs2.TrailPrivacySelectorDialog;
import app.favorites2.NavigationForwarder;
import app.favorites2.TrailListViewModel;
import app.logout.LogoutHandler;
import app.notification.MuteDuration;
import app.notificationsettings.MuteNotificationsDialogFragment;
import app.report.ViewState;
import app.sync2.LoggedUserProvider;
import app.ui.ProgressRunnable;
import app.ui.ProgressRunnable2;
import app.ui.SignupLoginChooserFragment;
import app.ui.TrailDetailFragment;
import app.ui.listeners.ImageOverlay;
import app.viewmodel.BaseViewModel;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.overlay.MediaBaseLayerOverlay;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.view.activities.PromoDialogActivity;
import com.veldanix.wikilocandroid.view.activities.WebviewActivity;
import com.veldanix.wikilocandroid.view.views.MapTypeTooltip;

import app.callbacks.MultiHandler;
import app.viewmodel.ReportLoadErrorFunction;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import settings.AppSettings;

import selection.RadioGroupHelper;

import java.util.Objects;

import onboarding.notifications.NewTrailNotificationsOnboardingFragment;

import export.SendToGpsViewModel;


// Click listener shared by several screens; $switch selects which action runs.
public final class MultiClickHandler implements View.OnClickListener {
    /**
     * Values 0 to 12 each select a specific action. Every other value is treated as the map-type
     * tooltip close.
     */
    public final int $switch;
    /**
     * The captured object. Passing the wrong type for the mode throws ClassCastException when the
     * click is handled.
     */
    public final Object $this;

    @Override
    public final void onClick(final View view) {
        try {
            switch ($switch) {
                case 0: {
                    final FavoriteListsDialogFragment this$0 = (FavoriteListsDialogFragment) this.$this;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                    // viewModel is read straight from the field. When it has not been set yet, the
                    // click throws UninitializedPropertyAccessException instead of loading
                    // anything.
                    TrailListViewModel trailListViewModel = this$0.viewModel;
                    if (trailListViewModel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // Fetches the logged user and maps it through SwitchingCallback mode 10.
                    // subscribeSafely then sends results to NavigationForwarder and errors to
                    // ReportLoadErrorFunction, with true passed as its last argument.
                    Single loggedUser = trailListViewModel.getDataSource().getLoggedUser();
                    SwitchingCallback callback = new SwitchingCallback(trailListViewModel, 10);
                    trailListViewModel.subscribeSafely(loggedUser.map(callback), new NavigationForwarder(trailListViewModel), new ReportLoadErrorFunction(trailListViewModel), true);
                    return;
                }
                case 1: {
                    androidx.fragment.app.DialogFragment this$02 = (androidx.fragment.app.DialogFragment) this.$this;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                    this$02.dismiss();
                    return;
                }
                case 2: {
                    Function0 $onPrevious = (Function0) this.$this;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter($onPrevious, "$onPrevious");
                    $onPrevious.invoke();
                    return;
                }
                case 3: {
                    ImageOverlay this$03 = (ImageOverlay) this.$this;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
                    this$03.startClapHold();
                    return;
                }
                case 4: {
                    final MuteNotificationsDialogFragment this$04 = (MuteNotificationsDialogFragment) this.$this;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$04, "this$0");
                    Function1 function1 = this$04.getOnDurationSelected();
                    if (function1 != null) {
                        // The ONE_WEEK choice is delivered before dismiss, so the callback runs
                        // while the dialog is still showing. When there is no callback, the dialog
                        // is only dismissed.
                        function1.invoke(MuteDuration.ONE_WEEK);
                    }
                    this$04.dismiss();
                    return;
                }
                case 5: {
                    NewTrailNotificationsOnboardingFragment this$05 = (NewTrailNotificationsOnboardingFragment) this.$this;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$05, "this$0");
                    RadioGroupHelper radioGroup = this$05.radioGroup;
                    if (radioGroup != null) {
                        // Selects the buddies option. When the radio group is null, the click does
                        // nothing.
                        radioGroup.check(R.id.onboardingNewTrailNotifications_autoEnable_optionBuddies_radioButton);
                    }
                    return;
                }
                case 6: {
                    final BlockUserFragment this$06 = (BlockUserFragment) this.$this;
                    BlockUserFragment.Companion companion3 = BlockUserFragment.Companion;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$06, "this$0");
                    final androidx.appcompat.widget.AppCompatEditText commentInput = this$06.commentInput;
                    if (commentInput != null) {
                        // The comment field and all three buttons are disabled, and progress is
                        // shown, before any request starts, so the form cannot be edited or
                        // submitted again while it runs.
                        commentInput.setEnabled(false);
                    }
                    final TextView textView = this$06.submitButton;
                    if (textView != null) {
                        textView.setEnabled(false);
                    }
                    final View view2 = this$06.cancelButton;
                    if (view2 != null) {
                        view2.setEnabled(false);
                    }
                    final View view3 = this$06.progressView;
                    if (view3 != null) {
                        view3.setVisibility(View.VISIBLE);
                    }
                    // When the comment field is null, no request is made.
                    if (commentInput != null) {
                        final ReportUserGeneratedContentViewModel viewModel = this$06.getViewModel();
                        // String.valueOf turns a null Editable into the text "null" rather than
                        // throwing.
                        final String value = String.valueOf(commentInput.getText());
                        viewModel.getClass();
                        // Both the content type and the content id must be set. Otherwise a
                        // Failure carrying an IllegalArgumentException is pushed to the pending
                        // events instead of calling the server.
                        if (viewModel.getContentType() != null && viewModel.getContentId() != null) {
                            SingleSource request = viewModel.getUserRepository().getLoggedUser();
                            // flatMapCompletable calls this with the logged user. With the
                            // captured comment text, it supplies the Completable that sends the
                            // report.
                            MultiHandler source = new MultiHandler(viewModel, value, 7);
                            SwitchableCallback onComplete = new SwitchableCallback(viewModel, 3);
                            CallbackDispatcher onError = new CallbackDispatcher(viewModel, value, 1);
                            // The report request is subscribed with the observer.
                            Disposable observer = Single.wrap(request).flatMapCompletable(source).subscribe(onComplete, onError);
                            // The subscription is kept in the view model's disposables, so
                            // clearing them cancels a report that is still running.
                            viewModel.disposables.add(observer);
                        } else {
                            viewModel.getPendingEvents().accept(new ViewState.Failure(new IllegalArgumentException("no reported content type or ID have been set yet")));
                        }
                    }
                    return;
                }
                case 7: {
                    final BaseActivity this$7 = (BaseActivity) this.$this;
                    // Unlike the other cases, this one does no null check before delegating to the
                    // activity's back handling.
                    this$7.onBackPressed();
                    return;
                }
                case 8: {
                    final PromoDialogActivity this$8 = (PromoDialogActivity) this.$this;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$8, "this$0");
                    this$8.finish();
                    return;
                }
                case 9: {
                    final WebviewActivity webviewActivity = (WebviewActivity) this.$this;
                    WebviewActivity.Companion companion4 = WebviewActivity.Companion;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webviewActivity, "this$0");
                    webviewActivity.finish();
                    return;
                }
                case 10: {
                    final TrailPrivacySelectorDialog this$9 = (TrailPrivacySelectorDialog) this.$this;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$9, "this$0");
                    this$9.dismiss();
                    return;
                }
                case 11: {
                    final SignupLoginChooserFragment this$10 = (SignupLoginChooserFragment) this.$this;
                    String[] strings = SignupLoginChooserFragment.excludedPackages;
                    // Only the listed states react. Any other state makes the click do nothing.
                    switch (this$10.state) {
                        case DEFAULT:
                            this$10.launchLoginActivity(null, null, false, false);
                            break;
                        case ACCOUNT_VALIDATION_PENDING:
                        case PASSWORD_CHANGED:
                            // With an attached activity, LogoutHandler logs out and calls back
                            // through CallbackDispatcher mode 20. Without one, the user is
                            // detached locally and the screen goes back to DEFAULT.
                            if (this$10.getActivity() != null) {
                                new LogoutHandler(this$10.getActivity()).logout(new app.callbacks3.CallbackDispatcher(this$10, 20));
                                break;
                            }
                            LoggedUserProvider.detachLoggedUser(null);
                            this$10.setState(SignupLoginChooserFragment.ViewState.DEFAULT);
                            break;
                        case ACCOUNT_VALIDATION_ERROR:
                            // A last user id of 0 is treated as no stored user, so the login
                            // screen opens. Otherwise runThenRefresh runs with the two progress
                            // runnables.
                            if (LoggedUserProvider.getLastUserId() == 0L) {
                                this$10.launchLoginActivity(null, null, false, false);
                                break;
                            }
                            this$10.runThenRefresh(new ProgressRunnable2(this$10, 0), new ProgressRunnable(this$10, 1));
                            break;
                        default:
                            break;
                    }
                    return;
                }
                case 12: {
                    final TrailDetailFragment this$11 = (TrailDetailFragment) this.$this;
                    // The progress bar is made visible before sendTrail starts. The context passed
                    // to sendTrail can be null if the fragment is detached.
                    this$11.availableProgressBar.setVisibility(View.VISIBLE);
                    this$11.actionsViewModel.getValue().sendTrail(this$11.getContext());
                    return;
                }
                default: {
                    final MapTypeTooltip this$12 = (MapTypeTooltip) this.$this;
                    // The close time is written both to AppSettings.balloonClosed and to preferences. apply()
                    // writes to preferences asynchronously.
                    if (this$12.state == MapTypeTooltip.MapAvailability.OFFLINE) {
                        SharedPreferences.Editor edit = AppDependencies.INSTANCE.getSharedPreferences().edit();
                        edit.putLong("prefsBallonClosed", AppSettings.balloonClosed = System.currentTimeMillis());
                        edit.apply();
                    }
                    else if (this$12.state == MapTypeTooltip.MapAvailability.ONLINE) {
                        final long currentTimeMillis = System.currentTimeMillis();
                        // The write is skipped when the time equals the value already held in
                        // AppSettings.onlineBalloonClosed. For example, two closes in the same millisecond store it once.
                        if (currentTimeMillis != AppSettings.onlineBalloonClosed) {
                            final SharedPreferences.Editor edit2 = AppDependencies.INSTANCE.getSharedPreferences().edit();
                            edit2.putLong("prefsBallonOnlineClosed", AppSettings.onlineBalloonClosed = currentTimeMillis);
                            edit2.apply();
                        }
                    }
                    // The tooltip hides in every state, including states other than OFFLINE and
                    // ONLINE, where no close time is stored.
                    this$12.hide();
                    return;
                }
            }
        }
        catch (final Throwable t2) {
            // rethrow$ always throws, so this throw statement only marks that control ends here.
            throw rethrow$(t2);
        }
    }

    /**
     * $switch and $this are fixed for the listener's lifetime; one instance always runs the same
     * case.
     */
    public MultiClickHandler(final Object this$0, final int switch$) {
        this.$switch = switch$;
        this.$this = this$0;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the method needs no throws clause for
     * checked types. The cast is unchecked because of erasure, so the original Throwable
     * propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow$(final Throwable cause) throws T {
        throw (T)cause;
    }

}
