/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor
 * stores an owner object and an integer kind, and onClick switches on kind, casts owner to the
 * class that case expects and calls into it. Cases 0 to 14 each handle one button, from dismissing
 * a demo alert or saving a list to starting a login flow, restarting the app or opening a help
 * page; any other kind treats owner as a SocialMediaIcon. Cases that start RxJava work add the
 * returned Disposable to the owner's CompositeDisposable. A kind paired with an owner of the wrong
 * class fails with ClassCastException on the first click, not at construction.
 */
package app.clicks;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.featureflag.view.NavigationAlertsDemoActivity;
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;
import com.veldanix.wikilocandroid.mvvm.oauth_login.model.GoogleOAuthFlow;
import com.veldanix.wikilocandroid.mvvm.waypoint.viewmodel.WaypointDetailViewModel;
import com.veldanix.wikilocandroid.selector.SelectorActivity;
import com.veldanix.wikilocandroid.view.activities.AdvancedActivity;
import com.veldanix.wikilocandroid.view.activities.ConfigActivity;
import com.veldanix.wikilocandroid.view.activities.WebviewActivity;
import com.veldanix.wikilocandroid.view.views.MeteoView;
import com.veldanix.wikilocandroid.view.views.RecordingAlertView;
import com.veldanix.wikilocandroid.view.views.SocialMediaIcon;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import app.dialogs2.FollowSuggestionFragment;
import app.callbacks3.ActionDispatcher;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import export.Event;
import export.ExportEvent;
import export.SendToGpsViewModel;
import userfollow.ChangesetHandler;
import app.ui.ReviewsFragment;
import app.ui.TrailDetailFragment;
import app.callbacks2.SwitchingCallback;
import app.sync.state.SyncStateManager;
import com.veldanix.wikilocandroid.mvvm.edit_create_list.EditCreateListViewModel;
import lists.ListEditorFragment;
import app.login.BaseLoginActivity;
import app.login.LoginProgressDialogFragment;
import app.callbacks.CallbackDispatcher2;
import app.ui.ErrorLoggingConsumer;
import io.reactivex.Completable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import onboarding.notifications.NewTrailNotificationsOnboardingFragment;
import app.ui.listeners.ImageOverlay;
import selection.RadioGroupHelper;
import app.remoteconfig.CallableTask;
import app.userdetail.ExtendedUserDetailActionsDialog;
import app.waypoint.WaypointDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import app.sync2.ServerUrls;

/**
 * One instance is bound to one owner and one kind, both final, so a view that needs a different
 * action needs a new handler.
 */
public final class ActionClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 14 have their own case, and every other value, negative
     * ones included, falls to the SocialMediaIcon default.
     */
    public final int kind;
    /**
     * Typed as Object because each kind expects a different class; onClick casts it per case.
     */
    public final Object owner;

    /**
     * Arguments arrive as owner first and kind second.
     */
    public ActionClickHandler(Object owner, int type) {
        this.kind = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Stays null unless the default case finds a link, and is then the only thing that
        // separates a handled click from the missing-URL error at the end.
        Unit unit = null;
        switch (this.kind) {
            case 0:
                NavigationAlertsDemoActivity alertsActivity = (NavigationAlertsDemoActivity) this.owner;
                Intrinsics.checkNotNullParameter(alertsActivity, "this$0");
                // A null alert view reaches the throw null below and fails with
                // NullPointerException instead of being skipped.
                RecordingAlertView recordingAlertView = alertsActivity.navigationAlerts_alertView;
                if (recordingAlertView != null) {
                    recordingAlertView.dismiss();
                    return;
                } else {
                    throw null;
                }
            case 1:
                VeldanixLabsActivity labsActivity = (VeldanixLabsActivity) this.owner;
                Intrinsics.checkNotNullParameter(labsActivity, "this$0");
                // The progress indicator is shown before the callable runs.
                labsActivity.showProgress("Dumping uploads state…", true, null);
                SyncStateManager labsViewModel = labsActivity.getLabsViewModel();
                labsViewModel.getClass();
                CallableTask dumpUploads = new CallableTask(labsViewModel, 3);
                // No subscribeOn or observeOn is applied, so the callable runs inside subscribe()
                // on the thread delivering the click, and one of the two consumers gets its result
                // or error before subscribe returns.
                Disposable subscription = io.reactivex.Single.fromCallable(dumpUploads).subscribe(new ActionDispatcher(labsActivity, 1), new SwitchingCallback(labsActivity, 2));
                CompositeDisposable compositeDisposable = labsActivity.disposables;
                Intrinsics.checkNotNullExpressionValue(compositeDisposable, "disposables");
                // Keeping the subscription in the activity's CompositeDisposable lets it be
                // disposed together with the others held there.
                compositeDisposable.add(subscription);
                return;
            case 2:
                ListEditorFragment listEditor = (ListEditorFragment) this.owner;
                Intrinsics.checkNotNullParameter(listEditor, "this$0");
                EditCreateListViewModel trailListViewModel = listEditor.viewModel;
                if (trailListViewModel != null) {
                    // Both the name field and the privacy switch must be bound; if either is null
                    // the case throws before updateList, so nothing is saved.
                    EditText editText = listEditor.listNameField;
                    if (editText == null) {
                        throw null;
                    }
                    String textEdit = editText.getText().toString();
                    CompoundButton compoundButton = listEditor.privateSwitch;
                    if (compoundButton != null) {
                        boolean checked = compoundButton.isChecked();
                        // Saves the list held by the view model with the typed name; a private
                        // list is not published.
                        trailListViewModel.updateList(textEdit, !checked);
                        return;
                    } else {
                        throw null;
                    }
                }
                throw null;
            case 3:
                ImageOverlay overlay = (ImageOverlay) this.owner;
                Intrinsics.checkNotNullParameter(overlay, "this$0");
                overlay.startClapHold();
                return;
            case 4:
                BaseLoginActivity loginActivity = (BaseLoginActivity) this.owner;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // Passes a new OAuth flow built on the activity to the login view model and gets
                // back a Completable; nothing runs until the subscribe below.
                Completable completable = loginActivity.getLoginViewModel().startOAuthFlow(new GoogleOAuthFlow(loginActivity));
                CallbackDispatcher2 onLoggedIn = new CallbackDispatcher2(loginActivity, 1);
                ErrorLoggingConsumer errorHandler = new ErrorLoggingConsumer();
                // RxJava's CallbackCompletableObserver takes the error consumer first and the
                // completion action second, so failures go to ErrorLoggingConsumer and success to
                // the dispatcher.
                CallbackCompletableObserver observer = new CallbackCompletableObserver(errorHandler, onLoggedIn);
                completable.subscribe(observer);
                CompositeDisposable loginDisposables = loginActivity.disposables;
                Intrinsics.checkNotNullExpressionValue(loginDisposables, "disposables");
                // The observer itself is the Disposable stored, so disposing the activity's set
                // also disposes the login subscription.
                loginDisposables.add(observer);
                // The progress dialog is shown only after the subscription is in place.
                new LoginProgressDialogFragment().showDialogSafely(loginActivity, true, null);
                return;
            case 5:
                NewTrailNotificationsOnboardingFragment onboardingFragment = (NewTrailNotificationsOnboardingFragment) this.owner;
                Intrinsics.checkNotNullParameter(onboardingFragment, "this$0");
                RadioGroupHelper radioGroup = onboardingFragment.radioGroup;
                if (radioGroup != null) {
                    // Only moves the selection to the none option; nothing is saved here, and
                    // without a radio group the click does nothing.
                    radioGroup.check(R.id.onboardingNewTrailNotifications_autoEnable_optionNone_radioButton);
                    return;
                }
                return;
            case 6:
                ExtendedUserDetailActionsDialog actionsDialog = (ExtendedUserDetailActionsDialog) this.owner;
                ExtendedUserDetailActionsDialog.Companion dialogCompanion = ExtendedUserDetailActionsDialog.Companion;
                Intrinsics.checkNotNullParameter(actionsDialog, "this$0");
                ExtendedUserDetailActionsDialog.Arguments arguments = actionsDialog.arguments;
                if (arguments != null) {
                    // A muted user gets block, and anyone else gets report. dismiss() runs in both
                    // cases, and null arguments throw.
                    if (arguments.isUserMuted) {
                        ExtendedUserDetailActionsDialog.ActionListener actionListener = actionsDialog.listener;
                        if (actionListener != null) {
                            actionListener.onBlock();
                        }
                    } else {
                        ExtendedUserDetailActionsDialog.ActionListener actionListener2 = actionsDialog.listener;
                        if (actionListener2 != null) {
                            actionListener2.onReport();
                        }
                    }
                    actionsDialog.dismiss();
                    return;
                }
                throw null;
            // Unlike most cases, the owner is not null-checked before the cast; the fragment's
            // view model value starts the nearby-trail search.
            case 7:
                ((WaypointDetailViewModel) ((WaypointDetailFragment) this.owner).viewModel.getValue()).searchNearbyTrails();
                return;
            case 8:
                SelectorActivity selectorActivity = (SelectorActivity) this.owner;
                Intrinsics.checkNotNullParameter(selectorActivity, "this$0");
                // Recent ids are saved before the selection is read, so they are stored even when
                // selectedIds is null and the click then throws.
                selectorActivity.saveRecentIds();
                Set<Integer> set = selectorActivity.selectedIds;
                if (set != null) {
                    selectorActivity.finishWithSelection(set);
                    return;
                }
                throw null;
            case 9:
                AdvancedActivity advancedActivity = (AdvancedActivity) this.owner;
                advancedActivity.getClass();
                // Builds a launcher-style intent: ACTION_MAIN with the DEFAULT category, plus
                // flags that start a new task and clear the existing one.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String packageName = advancedActivity.getPackageName();
                // Matching activities are scanned in order and the first whose package equals this
                // app's package is taken; if none matches, the loop ends with
                // IllegalStateException.
                Iterator<ResolveInfo> activities = advancedActivity.getPackageManager().queryIntentActivities(intent, 0).iterator();
                while (true) {
                    if (!activities.hasNext()) {
                        throw new IllegalStateException("Unable to determine default activity for " + packageName + ". Does an activity specify the DEFAULT category in its intent filter?");
                    }
                    ActivityInfo activityInfo = activities.next().activityInfo;
                    if (activityInfo.packageName.equals(packageName)) {
                        intent.setComponent(new ComponentName(packageName, activityInfo.name));
                        Intent[] intents = {intent};
                        // ProcessPhoenix receives the chosen intent as a one-element list under
                        // phoenix_restart_intents and starts it again.
                        Intent phoenixIntent = new Intent(advancedActivity, ProcessPhoenix.class);
                        phoenixIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        phoenixIntent.putParcelableArrayListExtra("phoenix_restart_intents", new ArrayList<>(Arrays.asList(intents)));
                        advancedActivity.startActivity(phoenixIntent);
                        advancedActivity.finish();
                        // ProcessPhoenix is started and this activity finished before the process
                        // exits with status 0; exiting first would leave nothing running to
                        // relaunch the app.
                        Runtime.getRuntime().exit(0);
                        return;
                    }
                }
            case 10:
                ConfigActivity configActivity = (ConfigActivity) this.owner;
                String string = configActivity.getString(R.string.settings_helpCenter_appbar);
                // The help page URL is the server base URL followed by a path from string
                // resources, so it follows whatever base ServerUrls returns.
                String url = ServerUrls.getBaseUrl() + configActivity.getString(R.string.settings_helpCenter_url);
                Intent webIntent = new Intent(configActivity, WebviewActivity.class);
                webIntent.putExtra("extraTitle", string);
                webIntent.putExtra("extraUrl", url);
                configActivity.startActivity(webIntent);
                return;
            case 11:
                FollowSuggestionFragment suggestionFragment = (FollowSuggestionFragment) this.owner;
                Intrinsics.checkNotNullParameter(suggestionFragment, "this$0");
                ChangesetHandler followViewModel = suggestionFragment.getViewModel();
                UserDb userDb = suggestionFragment.getUser();
                // A null user fails here with NullPointerException before the follow state is
                // toggled.
                Intrinsics.checkNotNull(userDb);
                followViewModel.toggleFollow(userDb);
                return;
            case 12:
                ReviewsFragment reviewsFragment = (ReviewsFragment) this.owner;
                Intrinsics.checkNotNullParameter(reviewsFragment, "this$0");
                reviewsFragment.onAddReviewClicked();
                return;
            // Posts an ExportStoppedEvent, wrapped in Event, to the navigation events held by the
            // fragment's actions view model.
            case 13:
                ((TrailDetailFragment) this.owner).actionsViewModel.getValue().mutableNavEvents.setValue(new Event<>(ExportEvent.ExportStoppedEvent.INSTANCE));
                return;
            case 14:
                MeteoView meteoView = (MeteoView) this.owner;
                Intrinsics.checkNotNullParameter(meteoView, "this$0");
                // The same clicked view is forwarded to the premium listener; with no listener set
                // the click is ignored.
                View.OnClickListener onClickListener = meteoView.getGetPremiumClickedListener();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                    return;
                }
                return;
            default:
                SocialMediaIcon icon = (SocialMediaIcon) this.owner;
                Intrinsics.checkNotNullParameter(icon, "this$0");
                // The icon's label is used as the URI to open.
                String link = icon.getLabel();
                if (link != null) {
                    Context context = icon.getContext();
                    try {
                        // Any exception from the launch, for example when no installed app handles
                        // the URI, is caught and dropped, so the click does not crash here.
                        ContextCompat.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), null);
                    } catch (Exception e1) {
                        e1.getMessage();
                    }
                    // The icon listener is notified after the launch attempt whether or not it
                    // succeeded.
                    SocialMediaIcon.IconClickListener onIconClickListener = icon.getListener();
                    if (onIconClickListener != null) {
                        onIconClickListener.onClick(icon);
                    }
                    unit = Unit.INSTANCE;
                }
                // unit is non-null only when a link existed; a null label skips both the launch
                // and the listener and ends in IllegalArgumentException.
                if (unit != null) {
                    return;
                }
                throw new IllegalArgumentException("a URL must be provided!");
        }
    }
}
