/*
 * Runs one Kotlin callback on click: action 0 treats it as the share handler, which must be
 * non-null, while any other code runs it only if it is present.
 */
package app.mediaoverlay;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {

    public final int action;

    public final Function0 callback;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Function0 function0 = this.callback;
                Intrinsics.checkNotNullParameter(function0, "$onShare");
                function0.invoke();
                break;
            }
            default: {
                Function0 function0 = this.callback;
                // A null callback is skipped without effect here, unlike case 0, where the
                // Intrinsics check throws.
                if (function0 != null) {
                    function0.invoke();
                    break;
                }
                break;
            }
        }
    }

    public ShareClickListener(Function0 function0, int action) {
        this.action = action;
        this.callback = function0;
    }
}
