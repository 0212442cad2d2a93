package callbacks;

import app.runnables.ItemClickHandler;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

/**
 * Keeps the splash screen up while the main screen's start work is still active.
 */
public final class SplashCondition implements ItemClickHandler {
    public final MainActivity activity;
    public final int kind;

    public SplashCondition(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean shouldWait() {
        return activity.active;
    }
}
