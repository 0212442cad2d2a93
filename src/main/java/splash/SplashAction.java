package splash;

import com.veldanix.wikilocandroid.view.activities.SplashActivity;

/**
 * Runnables of the splash screen: 0 closes it after the start error dialog, 1 is the splash
 * timeout and 2 the fallback, both of which leave for the main screen.
 */
public final class SplashAction implements Runnable {
    public final SplashActivity activity;
    public final int kind;

    public SplashAction(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.finish();
        } else {
            activity.goToMain();
        }
    }
}
