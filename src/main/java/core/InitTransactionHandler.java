package core;

import app.misc.AppInitializer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Startup step of MainActivity: hands the initialization info on as the result of the chain.
 */
public final class InitTransactionHandler implements Function<AppInitializer.InitializationInfo, SingleSource<AppInitializer.InitializationInfo>> {
    public final AppInitializer appInitializer;

    public InitTransactionHandler(AppInitializer appInitializer) {
        this.appInitializer = appInitializer;
    }

    @Override
    public SingleSource<AppInitializer.InitializationInfo> apply(AppInitializer.InitializationInfo info) {
        return Single.just(info);
    }
}
