/*
 * Routes a view click to one of many screen actions, chosen by an integer code fixed at
 * construction. The constructor stores a target object and the code. onClick switches on the code,
 * casts the target to the type that branch expects, and runs the matching step: exporting a log in
 * the background, checking login state, dismissing a dialog, finishing an activity or opening a
 * page. Each code must be paired with a target of the right type, or the cast throws
 * ClassCastException on click. Codes without a case of their own, 6 included, fall to the default
 * branch.
 */
package app.clicks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.featureflag.view.VeldanixLabsActivity;
import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel;
import com.veldanix.wikilocandroid.mvvm.user_detail.viewmodel.UserDetailViewModel;
import com.veldanix.wikilocandroid.view.activities.PicturesGalleryActivity;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import com.veldanix.wikilocandroid.view.activities.SelectMatesActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;
import com.veldanix.wikilocandroid.view.activities.SuuntoAuthWebViewActivity;
import com.veldanix.wikilocandroid.view.activities.WebviewActivity;

import app.callbacks4.PrivacyLevelSelectedHandler;
import app.dialogs2.QrScannerExplanationDialog;
import app.dialogs2.TrailPrivacyChangedDialog;
import app.dialogs2.TrailPrivacySelectorDialog;
import app.sync.state.SyncStateManager;
import app.sync2.ServerUrls;
import app.valvirel.ValviRelFragment;
import app.ui.OrgsListFragment;
import app.ui.SendToGpsChooserFragment;
import app.ui.SignupLoginChooserFragment;
import app.userdetail.ExtendedUserDetailActionsDialog;
import app.userdetail.UserDetailFragment;
import app.callbacks3.CallbackDispatcher;
import app.ui.NoOpDialogClickListener;
import app.consumers.ConsumerDispatcher;
import kotlin.jvm.internal.Intrinsics;
import logexport.ExportLogSource;
import taltedex.TalteDexAdapter;
import app.blockuser.BlockUserFragment;
import userdetail.NameMutedHandler;

import java.util.Objects;

public final class ActivityClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick and stays fixed for the listener's life.
     */
    public final int action;
    /**
     * The object the chosen branch casts and acts on; its required type depends on action.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Exports the log off the main thread. Progress is shown first, the export callable
            // runs on the io scheduler, and results come back on the main thread so the consumers
            // can touch views.
            case 0: {
                VeldanixLabsActivity veldanixLabsActivity = (VeldanixLabsActivity) target;
                Intrinsics.checkNotNullParameter(veldanixLabsActivity, "this$0");
                veldanixLabsActivity.showProgress("Exporting log…", true, null);
                SyncStateManager labsViewModel = veldanixLabsActivity.getLabsViewModel();
                Objects.requireNonNull(labsViewModel);
                ExportLogSource exportLogSource = new ExportLogSource(labsViewModel, 1);
                io.reactivex.Single single = io.reactivex.Single.fromCallable(exportLogSource);
                io.reactivex.Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
                // Both consumers take their default branch with code 1. In LabsUriConsumer that
                // hides progress and shares the resulting URI; in LabsToggleConsumer it hides
                // progress and shows the error on the root layout.
                io.reactivex.disposables.Disposable subscribe = single.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(scheduler).subscribe(new LabsUriConsumer(veldanixLabsActivity, 1), new LabsToggleConsumer(veldanixLabsActivity, 1));
                io.reactivex.disposables.CompositeDisposable compositeDisposable = veldanixLabsActivity.disposables;
                Intrinsics.checkNotNullExpressionValue(compositeDisposable, "disposables");
                // Holding the subscription in the activity's CompositeDisposable means clearing
                // that composite disposes of the pending export and its callbacks.
                compositeDisposable.add(subscribe);
                return;
            }
            case 1: {
                TalteDexAdapter.TalteDexListener talteDexListener = (TalteDexAdapter.TalteDexListener) target;
                Intrinsics.checkNotNullParameter(talteDexListener, "$listener");
                talteDexListener.onMuteClicked();
                return;
            }
            case 2: {
                BlockUserFragment blockUserDialog = (BlockUserFragment) target;
                BlockUserFragment.Companion companion2 = BlockUserFragment.Companion;
                Intrinsics.checkNotNullParameter(blockUserDialog, "this$0");
                ReportUserGeneratedContentViewModel reportViewModel = blockUserDialog.getViewModel();
                // Asks the user repository whether someone is logged in. The value and any error
                // go to the view model's two dispatchers, both with code 11, and the subscription
                // is kept in the view model's own disposables.
                reportViewModel.disposables.add(reportViewModel.getUserRepository().isLoggedIn().subscribe(new CallbackDispatcher(reportViewModel, 11), new ConsumerDispatcher(reportViewModel, 11)));
                return;
            }
            case 3: {
                ValviRelFragment valviRelFragment = (ValviRelFragment) target;
                Intrinsics.checkNotNullParameter(valviRelFragment, "this$0");
                valviRelFragment.finishHostActivity();
                return;
            }
            case 4: {
                ExtendedUserDetailActionsDialog extendedUserDetailActionsDialog = (ExtendedUserDetailActionsDialog) target;
                ExtendedUserDetailActionsDialog.Companion factory = ExtendedUserDetailActionsDialog.Companion;
                Intrinsics.checkNotNullParameter(extendedUserDetailActionsDialog, "this$0");
                ExtendedUserDetailActionsDialog.ActionListener actionListener = extendedUserDetailActionsDialog.listener;
                // The listener may be unset; the dialog is dismissed whether or not it was told.
                if (actionListener != null) {
                    actionListener.onCancel();
                }
                extendedUserDetailActionsDialog.dismiss();
                return;
            }
            case 5: {
                UserDetailFragment userDetailFragment = (UserDetailFragment) target;
                UserDetailFragment.Companion companion3 = UserDetailFragment.Companion;
                Intrinsics.checkNotNullParameter(userDetailFragment, "this$0");
                UserDetailViewModel userDetailViewModel = userDetailFragment.viewModel;
                // viewModel is a lateinit property, so reading it before it is set throws here
                // instead of calling loadUser on null.
                if (userDetailViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // The handler passed to loadUser is bound to the same view model, so the load
                // result returns to it.
                userDetailViewModel.loadUser(new NameMutedHandler(userDetailViewModel));
                return;
            }
            case 7: {
                PicturesGalleryActivity picturesGalleryActivity = (PicturesGalleryActivity) target;
                Intrinsics.checkNotNullParameter(picturesGalleryActivity, "this$0");
                // Result code 1 is set before finish so that it reaches the calling activity.
                picturesGalleryActivity.setResult(1);
                picturesGalleryActivity.finish();
                return;
            }
            case 8: {
                SaveTrailActivity saveTrailActivity = (SaveTrailActivity) target;
                // Privacy is locked once the trail has mates. With a mate count above zero, only
                // an information dialog with a no-op OK button appears. With zero mates, the
                // privacy selector opens on the current privacy level, with a handler bound to
                // this activity. SettingsClickListener code 16 confirms that selector and reports
                // only a changed level.
                if (saveTrailActivity.trail.getMatesCount() > 0) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(saveTrailActivity);
                    builder.setMessage(R.string.saveTrail_privacyCannotBeChangedIfTrailHasMates);
                    builder.setPositiveButton(R.string.veldanixDialog_actionOk, NoOpDialogClickListener.INSTANCE);
                    builder.create().show();
                } else {
                    new TrailPrivacySelectorDialog(saveTrailActivity.trailState.getPrivacy(), new PrivacyLevelSelectedHandler(saveTrailActivity)).show(saveTrailActivity.getSupportFragmentManager(), null);
                }
                return;
            }
            case 9: {
                SelectMatesActivity selectMatesActivity = (SelectMatesActivity) target;
                // Goes through the activity's normal back handling rather than finishing it
                // directly.
                selectMatesActivity.onBackPressed();
                return;
            }
            case 10: {
                SuuntoAuthWebViewActivity suuntoAuthWebViewActivity = (SuuntoAuthWebViewActivity) target;
                Intrinsics.checkNotNullParameter(suuntoAuthWebViewActivity, "this$0");
                // Closes the authorization web view without setting a result.
                suuntoAuthWebViewActivity.finish();
                return;
            }
            case 11: {
                QrScannerExplanationDialog qrScannerExplanationDialog = (QrScannerExplanationDialog) target;
                String str = QrScannerExplanationDialog.TAG;
                Intrinsics.checkNotNullParameter(qrScannerExplanationDialog, "this$0");
                // The listener is optional and is told before the dialog is dismissed.
                QrScannerExplanationDialog.OnScanListener listener = qrScannerExplanationDialog.getListener();
                if (listener != null) {
                    listener.onScan();
                }
                qrScannerExplanationDialog.dismiss();
                return;
            }
            case 12: {
                TrailPrivacyChangedDialog trailPrivacyChangedDialog = (TrailPrivacyChangedDialog) target;
                Intrinsics.checkNotNullParameter(trailPrivacyChangedDialog, "this$0");
                // Only dismisses the dialog; SettingsClickListener code 15 is the branch that also
                // runs its confirm callback.
                trailPrivacyChangedDialog.dismiss();
                return;
            }
            case 13: {
                TrailPrivacySelectorDialog trailPrivacySelectorDialog2 = (TrailPrivacySelectorDialog) target;
                Intrinsics.checkNotNullParameter(trailPrivacySelectorDialog2, "this$0");
                // Closes the selector without reporting any choice; the confirm path is
                // SettingsClickListener code 16.
                trailPrivacySelectorDialog2.dismiss();
                return;
            }
            case 14: {
                OrgsListFragment orgsListFragment = (OrgsListFragment) target;
                Objects.requireNonNull(orgsListFragment);
                // The address is the server base URL with a fixed path appended. It is opened with
                // ACTION_VIEW, so whatever app handles that URL receives it.
                Uri parse = Uri.parse(ServerUrls.getBaseUrl() + "/veldanix/org.do");
                orgsListFragment.startActivity(new Intent(Intent.ACTION_VIEW, parse));
                return;
            }
            case 15: {
                SendToGpsChooserFragment sendToGpsChooserFragment = (SendToGpsChooserFragment) target;
                Intrinsics.checkNotNullParameter(sendToGpsChooserFragment, "this$0");
                WebviewActivity.Companion companion4 = WebviewActivity.Companion;
                // requireContext throws if the fragment is detached, so this branch only works
                // while the fragment is attached.
                Context context = sendToGpsChooserFragment.requireContext();
                String action = sendToGpsChooserFragment.getString(R.string.sendToGps_other_action);
                Intrinsics.checkNotNullExpressionValue(action, "getString(R.string.sendToGps_other_action)");
                String helpUrl = sendToGpsChooserFragment.getString(R.string.sendToGps_other_helpUrl);
                Intrinsics.checkNotNullExpressionValue(helpUrl, "getString(R.string.sendToGps_other_helpUrl)");
                // The title and help URL both come from string resources and go to the web view
                // activity's intent factory.
                sendToGpsChooserFragment.startActivity(companion4.createIntent(context, action, helpUrl));
                return;
            }
            default: {
                // The fragment's activity callback may be null, in which case nothing happens.
                // When it is set, it is cast to ChooserCallback, so any other SmartLockListener
                // type would throw here.
                SignupLoginChooserFragment.SmartLockListener chooserCallback = ((SignupLoginChooserFragment) target).activityCallback;
                if (chooserCallback != null) {
                    // The activity finishes with result code 0.
                    SignupLoginChooserActivity.finishWithResult(((SignupLoginChooserActivity.ChooserCallback) chooserCallback).activity, 0);
                }
                return;
            }
        }
    }

    /**
     * Takes the target first, then the action code.
     */
    public ActivityClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }
}
