package core;

import app.misc.AppInitializer;
import io.reactivex.functions.Function;

/**
 * Startup step of MainActivity: turns the first-install flag into the initialization info.
 */
public final class InitMapper implements Function<Boolean, AppInitializer.InitializationInfo> {
    public final AppInitializer appInitializer;
    public final int kind;

    public InitMapper(AppInitializer appInitializer, int kind) {
        this.appInitializer = appInitializer;
        this.kind = kind;
    }

    @Override
    public AppInitializer.InitializationInfo apply(Boolean isFirstOpen) {
        return new AppInitializer.InitializationInfo(isFirstOpen);
    }
}
