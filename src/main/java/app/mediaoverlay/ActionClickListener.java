package app.mediaoverlay;

import android.view.View;

import app.login.LoginProgressDialogFragment;
import com.veldanix.wikilocandroid.mvvm.media_viewer.view.overlay.MediaBaseLayerOverlay;
import app.functions.a_2;
import uj.i_2;

/**
 * One class serves two buttons. Action 0 runs the close callback and any other value runs the
 * click callback. Neither branch tests the callback for null before invoking it.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int action;

    public final a_2 callback;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                a_2 function0 = this.callback;
                int i = MediaBaseLayerOverlay.DEFAULT_FLAGS;
                i_2.f(function0, "$onClose");
                function0.invoke();
                break;
            }
            default: {
                a_2 function0 = this.callback;
                int i = LoginProgressDialogFragment.placeholder;
                i_2.f(function0, "$onClick");
                function0.invoke();
                break;
            }
        }
    }

    /**
     * Callback comes first, then action, which picks the branch.
     */
    public ActionClickListener(a_2 function0, int action) {
        this.action = action;
        this.callback = function0;
    }
}
