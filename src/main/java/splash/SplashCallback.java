package splash;

import android.view.View;

import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.SplashActivity;

import io.reactivex.functions.Consumer;

/**
 * Callbacks of the splash screen. 0: a migration step (shows the upgrading state), 1: migration
 * failed (reported, the start goes on), 2 and 3: the location request ended (the search starts
 * either way), 4 and 5: the first search ended (the main screen opens either way).
 */
public final class SplashCallback implements Consumer<Object> {
    public final SplashActivity activity;
    public final int kind;

    public SplashCallback(SplashActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                activity.loadingProgress.setVisibility(View.INVISIBLE);
                activity.upgradingProgress.setVisibility(View.VISIBLE);
                activity.upgradingText.setVisibility(View.VISIBLE);
                break;
            case 1:
                AndroidUtils.reportException((Throwable) value, false);
                activity.startLocationCheck();
                break;
            case 2:
            case 3:
                activity.startAutoSearch();
                break;
            default:
                activity.goToMain();
                break;
        }
    }
}
