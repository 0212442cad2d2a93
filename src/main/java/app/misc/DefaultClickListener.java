/*
 * Dialog click listener that ignores the dialog and button id and runs action only when it is
 * non-null.
 */
package app.misc;

import android.content.DialogInterface;

public final class DefaultClickListener implements DialogInterface.OnClickListener {
    public final Runnable action = null;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (action != null) action.run();
    }
}
