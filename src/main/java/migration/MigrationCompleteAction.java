package migration;

import com.veldanix.wikilocandroid.view.activities.SplashActivity;

import io.reactivex.functions.Action;

/**
 * Runs when the legacy migration has finished: the splash screen goes on to the location check.
 */
public final class MigrationCompleteAction implements Action {
    public final SplashActivity activity;

    public MigrationCompleteAction(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLocationCheck();
    }
}
