package core;

import app.misc.AppInitializer;
import io.reactivex.functions.Function;

/**
 * Startup step of MainActivity: a failed first-install check is logged and read as "not the
 * first open".
 */
public final class InitFlatMapper implements Function<Throwable, AppInitializer.InitializationInfo> {
    public final AppInitializer appInitializer;

    public InitFlatMapper(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    @Override
    public AppInitializer.InitializationInfo apply(Throwable error) {
        appInitializer.getSettings().logError(error);
        return new AppInitializer.InitializationInfo(false);
    }
}
