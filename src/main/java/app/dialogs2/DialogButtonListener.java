/*
 * Click listener for the negative button of the embedded AlertDialog. It ignores the platform's
 * which value and reports index 3, so cancelCheck and the listener treat the click as the negative
 * button.
 */
package app.dialogs2;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final VeldanixDialogFragment fragment;

    public DialogButtonListener(VeldanixDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        VeldanixDialogFragment fragment = this.fragment;
        int result = VeldanixDialogFragment.defaultResult;
        fragment.onStateChanged(3);
    }
}
