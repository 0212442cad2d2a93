/*
 * Runs one Kotlin callback on click, with the action code setting its role: 0 treats it as the
 * close handler, and any other code treats it as the click handler.
 */
package app.mediaoverlay;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;

    public final Function0 callback;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Function0 function0 = this.callback;
                // Both branches need a non-null callback; a null one makes the Intrinsics check
                // throw, with the label naming the expected handler.
                Intrinsics.checkNotNullParameter(function0, "$onClose");
                function0.invoke();
                break;
            }
            default: {
                Function0 function0 = this.callback;
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                break;
            }
        }
    }

    public ActionClickListener(Function0 function0, int action) {
        this.action = action;
        this.callback = function0;
    }
}
