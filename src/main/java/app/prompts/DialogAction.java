package app.prompts;

import app.callbacks4.SaveTrailOrWaypointActivity;

/**
 * The action of a dialog's confirm button. Kind 3: the save screen's changes are discarded and the
 * screen goes back.
 */
public final class DialogAction implements Runnable {
    public final Object target;
    public final int kind;

    public DialogAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SaveTrailOrWaypointActivity.callSuperOnBackPressed((SaveTrailOrWaypointActivity) this.target);
    }
}
