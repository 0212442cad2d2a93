/*
 * Dispatches one dialog button click by kind to a target of matching type: kind 0 opens the
 * unsubscribed help URL from string resources and finishes the PaywallActivity, kind 1 dismisses a
 * MuteUserDialog, kind 2 sends state 4 to a VeldanixDialogFragment, and other kinds ask a
 * RecordingFragment to request recording permission.
 */
package paywall;

import android.content.DialogInterface;
import android.net.Uri;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.dialogs2.VeldanixDialogFragment;

import app.ui.RecordingFragment;

import app.userdetail.MuteUserDialog;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Cast on each click to the type that kind selects; a mismatch throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and button index are ignored; kind alone picks the action.
        switch(kind) {
            case 0: { // this@PaywallActivity
                PaywallActivity paywallActivity = (PaywallActivity)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paywallActivity, "this$0");
                // The URI is opened before finish(), while the activity can still serve as the
                // launching context.
                AndroidUtils.openUri(paywallActivity, Uri.parse(paywallActivity.getString(R.string.premiumDialog_errorAlreadySubscribed_unsubscribed_helpUrl)));
                paywallActivity.finish();
                return;
            }
            case 1: { // this@MuteUserDialog
                MuteUserDialog muteUserDialog = (MuteUserDialog)target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(muteUserDialog, "this$0");
                muteUserDialog.dismiss();
                return;
            }
            case 2: { // this@VeldanixDialogFragment
                VeldanixDialogFragment veldanixDialogFragment = (VeldanixDialogFragment)target;
                veldanixDialogFragment.onStateChanged(4);
                return;
            }
            default: { // this@RecordingFragment
                RecordingFragment recordingFragment = (RecordingFragment)target;
                recordingFragment.requestRecordingPermission();
                return;
            }
        }
    }
}
