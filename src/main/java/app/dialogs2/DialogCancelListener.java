/*
 * Routes a cancel of the embedded AlertDialog to onSlide on embeddedParent. setEmbedded(true) sets
 * embeddedParent to the fragment itself, so the listener hears the cancel before dismiss.
 */
package app.dialogs2;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final VeldanixDialogFragment fragment;

    public DialogCancelListener(VeldanixDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        fragment.embeddedParent.onSlide();
    }
}
