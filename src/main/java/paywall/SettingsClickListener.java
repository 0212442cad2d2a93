/*
 * Handles a dialog button by kind: kind 0 finishes the PaywallActivity, kind 1 opens the system
 * details screen for this app from a PermissionsController's context, and other kinds send state 1
 * to a VeldanixDialogFragment.
 */
package paywall;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;

import app.dialogs2.VeldanixDialogFragment;

import app.snackbar.ErrorLogger;

import permissions.PermissionsController;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public SettingsClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0: { // this@PaywallActivity
                PaywallActivity paywallActivity = (PaywallActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paywallActivity, "this$0");
                paywallActivity.finish();
                return;
            }
            case 1: { // this@PermissionsController
                PermissionsController permissionsController = (PermissionsController) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permissionsController, "this$0");
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: scheme with this app's package name selects its own details page.
                intent.setData(Uri.parse("package:" + permissionsController.getContext().getPackageName()));
                // NEW_TASK lets the screen start from a context that may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If starting the screen throws, for example when nothing handles the intent, the
                // exception goes to ErrorLogger.showError with the controller's activity instead
                // of escaping the click.
                try {
                    permissionsController.getContext().startActivity(intent);
                }catch (Exception ex){
                    ErrorLogger.showError(ex,permissionsController.getActivity(),0,null);
                }
                return;
            }
            // Kind 2 and any other unlisted kind land here.
            default: { // VeldanixDialogFragment
                VeldanixDialogFragment dialogFragment = (VeldanixDialogFragment) this.target;
                dialogFragment.onStateChanged(1);
                return;
            }
        }
    }
}
