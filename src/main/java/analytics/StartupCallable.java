/*
 * Answers one of two startup questions chosen by kind. Kind 0 returns the Firebase installation
 * ID, and any other kind returns whether the first-install flag is still unset.
 */
package analytics;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.veldanix.wikilocandroid.AppDependencies;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class StartupCallable implements Callable {
    public static final StartupCallable INSTALL_ID_CHECK = new StartupCallable(0);
    public static final StartupCallable FIRST_INSTALL_CHECK = new StartupCallable(1);

    public final int kind;

    public StartupCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        switch (kind) {
            case 0: {
                // Blocks until the ID task finishes, so this must be called off the main thread; a
                // failed task surfaces as ExecutionException.
                return Tasks.await(FirebaseInstallations.getInstance().getId());
            }
            default:
                // True when prefsRoiFirstInstall is false or absent.
                return !AppDependencies.INSTANCE.getSharedPreferences()
                        .getBoolean("prefsRoiFirstInstall", false);
        }
    }
}
