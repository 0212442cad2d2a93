/*
 * Recolors an alert dialog's positive and negative buttons from color resources when the dialog is
 * shown.
 */
package app.userdetail;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import com.veldanix.wikilocandroid.R;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    public DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Done in onShow because getButton returns the buttons only once the dialog has been
        // created. -1 and -2 are the positive and negative button ids.
        this.dialog.getButton(-1)
                .setTextColor(ContextCompat.getColor(this.dialog.getContext(), R.color.muted_badge_red));
        this.dialog.getButton(-2)
                .setTextColor(ContextCompat.getColor(this.dialog.getContext(), R.color.veldanix_gray_5));
    }
}
