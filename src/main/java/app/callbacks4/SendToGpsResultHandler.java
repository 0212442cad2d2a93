/*
 * Serves as a Kotlin single-argument callback in two roles, chosen by kind, and target holds a
 * different object for each kind. Kind 0 holds a uuid string and returns whether a PhotoDb has
 * that uuid, which suits it as a filter predicate. Any other kind holds a TrailDetailFragment and
 * turns each export event into a screen action: a chooser or result dialog, an authorization web
 * view, a GPX share, a paywall or a courtesy dialog.
 */
package app.callbacks4;

import android.content.Context;
import android.content.Intent;

import app.dialogs2.CourtesyDialog;
import kotlin.jvm.functions.Function1;
import app.ui.ReloadCallback;
import app.ui.TrailDetailFragment;

import com.veldanix.wikilocandroid.data.model.PhotoDb;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.view.activities.SendToGpsDialogActivity;
import com.veldanix.wikilocandroid.view.activities.SuuntoAuthWebViewActivity;

import export.ExportEvent;
import export.SendToGpsViewModel;

public final class SendToGpsResultHandler implements Function1 {
    public final int kind;
    public final Object target;

    public SendToGpsResultHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override 
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String uuid = (String) this.target;
                // Compares with equals, so a photo with a null uuid throws NullPointerException
                // rather than returning false.
                return Boolean.valueOf(((PhotoDb) obj).getUuid().equals(uuid));
            default:
                TrailDetailFragment this$0 = (TrailDetailFragment) this.target;
                ExportEvent it = (ExportEvent) obj;
                // The subtypes are tested in order and only the first match acts; each branch
                // reads its data from the event and the trail uuid from the fragment.
                if (it instanceof ExportEvent.ExportStoppedEvent) {
                    Context context = this$0.requireContext();
                    String trailUuid = this$0.trail.getUuid();
                    Intent intent = new Intent(context, SendToGpsDialogActivity.class);
                    intent.setAction("sendToGps.CHOOSER");
                    intent.putExtra("trailId", trailUuid);
                    // Opened for a result under request code 3 with the chooser action; the
                    // authorization web view below uses 1338, so the two results can be told
                    // apart.
                    this$0.startActivityForResult(intent, 3, null);
                } else if (it instanceof ExportEvent.ExportNotAllowedEvent) {
                    this$0.startActivityForResult(new Intent(this$0.requireActivity(), SuuntoAuthWebViewActivity.class), 1338, null);
                } else if (it instanceof ExportEvent.ShowSuccessEvent) {
                    Context context = this$0.requireContext();
                    String trailUuid = this$0.trail.getUuid();
                    ExportEvent.ShowSuccessEvent showSuccessEvent = (ExportEvent.ShowSuccessEvent) it;
                    int titleRes = showSuccessEvent.title;
                    int messageRes = showSuccessEvent.msg;
                    String helpUrl = showSuccessEvent.detail;
                    Intent intent = new Intent(context, SendToGpsDialogActivity.class);
                    intent.setAction("sendToGps.SUCCESS");
                    intent.putExtra("successTitle", titleRes);
                    intent.putExtra("successMessage", messageRes);
                    intent.putExtra("successHelpUrl", helpUrl);
                    intent.putExtra("trailId", trailUuid);
                    // Unlike the chooser, the success and failure dialogs are started without
                    // waiting for a result.
                    this$0.startActivity(intent);
                } else if (it instanceof ExportEvent.ShowErrorEvent) {
                    ExportEvent.ShowErrorEvent showErrorEvent = (ExportEvent.ShowErrorEvent) it;
                    Integer messageRes = showErrorEvent.messageRes;
                    // A null message resource gives an empty message instead of a string lookup.
                    String message = messageRes != null ? this$0.getString(messageRes.intValue()) : "";
                    Context context = this$0.requireContext();
                    String exporterName = showErrorEvent.exporterKey.name();
                    String trailUuid = this$0.trail.getUuid();
                    String helpUrl = showErrorEvent.helpUrl;
                    Intent intent = new Intent(context, SendToGpsDialogActivity.class);
                    intent.setAction("sendToGps.FAILURE");
                    intent.putExtra("failureMessage", message);
                    intent.putExtra("failureExporterName", exporterName);
                    intent.putExtra("failureHelpUrl", helpUrl);
                    intent.putExtra("trailId", trailUuid);
                    this$0.startActivity(intent);
                } else if (it instanceof ExportEvent.ShareGpxEvent) {
                    // Only the event's file path is passed on to the share step.
                    this$0.shareGpxFile(((ExportEvent.ShareGpxEvent) it).path);
                } else if (it instanceof ExportEvent.ShowPremiumEvent) {
                    ExportEvent.ShowPremiumEvent showPremiumEvent = (ExportEvent.ShowPremiumEvent) it;
                    // The premium feature from the event and 1337 are handed to the paywall
                    // launcher.
                    PaywallActivity.Launcher.launch(this$0.requireActivity(), showPremiumEvent.premiumFeature, Integer.valueOf(1337), null);
                } else if (it instanceof ExportEvent.ExportWithCallbackEvent) {
                    ExportEvent.ExportWithCallbackEvent exportWithCallbackEvent = (ExportEvent.ExportWithCallbackEvent) it;
                    CourtesyDialog courtesyDialog = new CourtesyDialog();
                    // The courtesy dialog gets its trail from the actions view model, not from the
                    // fragment's trail field, and its listener wraps the event.
                    courtesyDialog.setTrail(this$0.actionsViewModel.getValue().getTrail());
                    courtesyDialog.listener = new ReloadCallback(exportWithCallbackEvent);
                    courtesyDialog.showDialogSafely(this$0.requireActivity(), true, null);
                }
                // Runs after every event, matched or not. INVISIBLE lets the bar keep its
                // layout space.
                this$0.availableProgressBar.setVisibility(android.view.View.INVISIBLE);
                // Always returns null as the callback's result.
                return null;
        }
    }
}
