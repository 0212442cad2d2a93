/*
 * Adapts a Runnable to a dialog click listener: any button click runs the action unless it is
 * null.
 */
package app.misc;

import android.content.DialogInterface;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final Runnable action;

    public RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (action != null) action.run();
    }
}
