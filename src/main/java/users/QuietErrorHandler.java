package users;

import com.veldanix.wikilocandroid.view.activities.MainActivity;

import io.reactivex.functions.Consumer;

/**
 * Error callback paired with app.paywall.ActionRunnable: like it, it only reads the MainActivity
 * static, so the error ends the subscription quietly.
 */
public final class QuietErrorHandler implements Consumer<Throwable> {
    public static final QuietErrorHandler DEFAULT_HANDLER = new QuietErrorHandler();

    @Override
    public final void accept(Throwable throwable) {
        // reading the static field makes sure MainActivity is initialized
        int value = MainActivity.defaultValue;
    }
}
