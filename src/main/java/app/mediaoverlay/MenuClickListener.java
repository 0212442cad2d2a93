/*
 * Runs one Kotlin callback on click, with the action code setting its role: 0 opens the extended
 * menu, 1 is an optional action, and any other code goes back.
 */
package app.mediaoverlay;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {

    public final int action;

    public final Function0 callback;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Function0 function0 = this.callback;
                Intrinsics.checkNotNullParameter(function0, "$onOpenExtendedMenu");
                function0.invoke();
                break;
            }
            case 1: {
                Function0 function0 = this.callback;
                // Only this case accepts a null callback, and then it does nothing; case 0 and the
                // default case throw from the Intrinsics check instead.
                if (function0 != null) {
                    function0.invoke();
                    break;
                }
                break;
            }
            default: {
                Function0 function0 = this.callback;
                Intrinsics.checkNotNullParameter(function0, "$onBack");
                function0.invoke();
                break;
            }
        }
    }

    public MenuClickListener(Function0 function0, int action) {
        this.action = action;
        this.callback = function0;
    }
}
