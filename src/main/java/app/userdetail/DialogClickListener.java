/*
 * Dialog button listener shared by several screens. Kind selects the cast and the action run on
 * the target.
 */
package app.userdetail;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;

import app.dialogs2.VeldanixDialogFragment;

import power.PowerMgrDialogFragment;

import app.ui.TrailDetailFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0: {
                MuteUserDialog dialog = (MuteUserDialog) this.target;
                kotlin.jvm.functions.Function0<kotlin.Unit> callback = dialog.callback;
                // The callback is optional, and with none the dialog is simply dismissed.
                if (callback != null) {
                    callback.invoke();
                }
                dialog.dismiss();
                return;
            }
            case 1: {
                PowerMgrDialogFragment fragment = (PowerMgrDialogFragment) this.target;
                SharedPreferences.Editor editor = fragment.preferences.getValue().edit();
                // Stores false under this key. apply updates memory at once and writes to disk
                // asynchronously.
                editor.putBoolean("prefsShowXiaomiPowerMgrDialog", false);
                editor.apply();
                return;
            }
            // Negative answer of the replace-draft dialog in CheckedChangeListener, which unchecks
            // the draft switch again.
            case 2:
                ((SaveTrailActivity) this.target).saveAsDraftSwitch.setChecked(false);
                return;
            case 3:
                ((VeldanixDialogFragment) this.target).onStateChanged(2);
                return;
            // Every other kind, including negative ones, ends up here and needs a
            // TrailDetailFragment target.
            default:
                ((TrailDetailFragment) this.target).continueRecording();
                return;
        }
    }
}
