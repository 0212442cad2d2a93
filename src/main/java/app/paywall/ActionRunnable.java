/*
 * Defines an RxJava Action whose behaviour is chosen by an integer kind, with two shared instances
 * for kinds 0 and 1; run switches on kind and returns in each branch.
 */
package app.paywall;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

public final class ActionRunnable implements io.reactivex.functions.Action {
    public static final ActionRunnable NO_OP = new ActionRunnable(0);
    public static final ActionRunnable LOAD_MAIN_ACTIVITY = new ActionRunnable(1);
    public final int kind;

    public ActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
