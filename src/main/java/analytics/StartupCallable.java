package analytics;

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
        // Kind 0 yields an id string. Every other kind yields true unless the first-install
        // preference has been stored as true.
        switch (kind) {
            case 0: {
                // reading the field makes sure the installations class is initialized
                Object classField = com.google.firebase.installations.a_2.m;
                return (String) g8.k_2.a(((com.google.firebase.installations.a_2) w9.d_2.c().b(qa.d_2.class))
                        .getId());
            }
            default:
                // A missing preference reads as false, so a fresh install returns true.
                return !AppDependencies.getSharedPreferences()
                        .getBoolean("prefsRoiFirstInstall", false);
        }
    }
}
